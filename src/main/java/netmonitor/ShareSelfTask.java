/*
 * Sends this process's Player to a peer as request code 1 and logs the "ret" value the peer
 * returns. KcCsService.shareSelfWith queues this task after it registers that peer.
 */
package netmonitor;

import android.os.Bundle;

import pelmelix.common.gourd.cs.IKcCS;
import pelmelix.common.gourd.cs.Player;

class ShareSelfTask implements Runnable {
	final KcCsService owner;
	final IKcCS target;

	ShareSelfTask(KcCsService service, IKcCS target) {
		this.owner = service;
		this.target = target;
	}

	@Override
	public void run() {
		try {
			Bundle bundle = new Bundle();
			Player player = PlayerReceiver.getInstance().getPlayer();
			bundle.putParcelable("player", player);
			// A remote failure or a null result bundle ends up in the catch block and is only
			// logged.
			Bundle result = this.target.sendRequest(1, bundle);
			int ret = result.getInt("ret");
			Logger2.log("kccs", "shareSelf result: " + ret);
		} catch (Throwable t) {
			Logger2.logError(t);
		}
	}
}
