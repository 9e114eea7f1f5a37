/*
 * Receives a network response bundle over binder, decodes its payload into a caller-supplied
 * JceStruct and hands the response fields to a ResponseCallback.
 */
package netmonitor;

import android.os.Bundle;

import pelmelix.common.gourd.cs.IKcCsCallback;
import pelmelix.common.wup.taf.jce.JceStruct;

class RespCallback extends IKcCsCallback.Stub {
	final ResponseCallback responseCallback;
	final JceStruct respStruct;
	final KcCsClient client;

	RespCallback(KcCsClient client, JceStruct respStruct, ResponseCallback responseCallback) {
		this.client = client;
		this.respStruct = respStruct;
		this.responseCallback = responseCallback;
	}

	@Override
	public void callback(int code, Bundle bundle) {
		if (bundle != null) {
			// The class loader must be set before getParcelable, so the SharkRespParcel class can
			// be found during unparceling.
			bundle.setClassLoader(KcCsClient.class.getClassLoader());
			SharkRespParcel respParcel = bundle.getParcelable("shark_resp_obj");
			// The supplied struct is filled in place. With a null struct or null data, onResponse
			// still runs, with the struct left undecoded or null.
			if ((this.respStruct != null) && (respParcel.data != null)) {
				JceCodec.decode(respParcel.data, this.respStruct, false);
			}

			this.responseCallback.onResponse(respParcel.seqNo, respParcel.cmdId, respParcel.retCode, respParcel.dataRetCode, this.respStruct);
		}
	}
}
