/*
 * The common request body. Its fields are sent under the given JSON names when toJsonString runs
 * them through the shared Gson helper. The field initializers read the SDK singleton for the
 * openid and the version code, and the constructor then fills devKey with the device key.
 */
package com.tencent.mna.tmgasdk.core.network.response;

import com.google.gson.annotations.SerializedName;
import com.tencent.mna.tmgasdk.core.TMGASDK;
import com.tencent.mna.tmgasdk.core.utils.device.DeviceUtils2;
import com.tencent.mna.tmgasdk.core.utils.json.GsonHelper;

public class RequestParams {

	@SerializedName("os") public String os = String.valueOf(1);
	@SerializedName("devkey") public String devKey = "";
	/**
	 * defaultAction is called while this field is being set up. A subclass override therefore runs
	 * before the subclass's own fields are set, and a null result becomes "".
	 */
	@SerializedName("action") public String action = defaultAction() == null ? "" : defaultAction();
	@SerializedName("openid") public String openId = TMGASDK.INSTANCE.getOpenId();
	@SerializedName("accessToken") public String accessToken = "";
	@SerializedName("mnaversion") public String mnaVersion = "" + TMGASDK.INSTANCE.getVersionCode();
	@SerializedName("platform") public String platform = "";
	@SerializedName("pf") public String pfId = "";
	
	public RequestParams() {
		devKey = String.valueOf(DeviceUtils2.getDeviceKey(TMGASDK.INSTANCE.getContext()));
	}
	
	public String toJsonString() {
		return GsonHelper.JsonConverterHolder.toJson(this);
	}

	public String defaultAction() {
		return "";
	}

}
