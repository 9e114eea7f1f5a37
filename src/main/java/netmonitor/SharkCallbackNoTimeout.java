/*
 * Wraps an ISharkCallBack as a ResponseCallback for the sendShark call without a timeout. Each
 * response's cmd, session, seq, ret code and struct go to onFinish; with a null callback,
 * responses are ignored.
 */
package netmonitor;

import pelmelix.common.gourd.vine.cirrus.ISharkCallBack;
import pelmelix.common.wup.taf.jce.JceStruct;

class SharkCallbackNoTimeout implements ResponseCallback {

	final SharkQueueImpl queue;
	final ISharkCallBack callback;
	
	SharkCallbackNoTimeout(SharkQueueImpl queue, ISharkCallBack callback) {
		this.queue = queue;
		this.callback = callback;
	}
	
	@Override
	public void onResponse(int cmd, int sessionID, int seq, int ret,
			JceStruct resp) {
		if (callback != null) {
			callback.onFinish(cmd, sessionID, seq, ret, resp);
		}
	}

}
