/*
 * Relays a network response back to the requesting process. onRawResponse wraps the response's
 * sequence number, command id, result codes and raw bytes in a SharkRespParcel under
 * "shark_resp_obj", the key that RespCallback reads. It then invokes the binder callback with code
 * 0.
 */
package netmonitor;

import android.os.Bundle;

import pelmelix.common.gourd.cs.IKcCsCallback;
import pelmelix.common.wup.taf.jce.JceStruct;

class SharkCallbackAdapter implements ExtendedResponseCallback {
	final KcCsService owner;
	final IKcCsCallback callback;

	SharkCallbackAdapter(KcCsService service, IKcCsCallback callback) {
		this.owner = service;
		this.callback = callback;
	}

	@Override
	public void onRawResponse(int seqNo, int cmdId, int respSeqNo, int respCmdId, int retCode, int dataRetCode, byte[] data) {
		// When there is no callback, the response is dropped.
		if (this.callback != null) {
			try {
				Bundle bundle = new Bundle();
				// The response's own sequence number and command id are forwarded; the
				// request-side seqNo and cmdId arguments are not.
				SharkRespParcel respParcel = new SharkRespParcel(respSeqNo, respCmdId, retCode, dataRetCode, data);
				bundle.putParcelable("shark_resp_obj", respParcel);
				this.callback.callback(0, bundle);
			} catch (Throwable t) {
				Logger2.logError(t);
			}
		}
	}

	@Override
	public void onResponse(int seqNo, int cmdId, int retCode, int dataRetCode, JceStruct resp) {
	}
}
