/*
 * Clears a KcCsClient's binder and service fields when the remote binder it was linked to dies,
 * after unlinking itself from that binder.
 */
package netmonitor;

import android.os.IBinder;

class BinderDeathHandler implements IBinder.DeathRecipient {
	final IBinder binder;
	final KcCsClient client;

	BinderDeathHandler(KcCsClient client, IBinder binder) {
		this.client = client;
		this.binder = binder;
	}

	@Override
	public void binderDied() {
		try {
			this.binder.unlinkToDeath(this, 0);
		} catch (Throwable t) {
			Logger2.logError(t);
		}
		// The fields are cleared even when unlinking throws, because that exception is only
		// logged.
		client.binder = null;
		client.service = null;
	}
}
