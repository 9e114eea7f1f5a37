/*
 * Builds an order-creation request for a good, sends it as an encrypted form, and decodes the
 * encrypted JSON reply. The constructor fills the good parameters, and buildCommonParams adds
 * role, device and account fields. buildRequestDatas encrypts the bytes the base class produces,
 * using XxteaUtil and the key from JsEncryptScene.getKey2, and decode reverses this with the same
 * key. afterRequestFinish then passes the result once to the listener set through setListener.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.common.util.XxteaUtil;
import com.tencent.gamehelper.global.AppPrefsCache;
import com.tencent.gamehelper.global.PushRegistrar;
import com.tencent.gamehelper.global.ServerConfig;
import com.tencent.gamehelper.device.DeviceInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.base.FormNetScene;
import com.tencent.gamehelper.netscene.base.ProtocolResponse;
import com.tencent.gamehelper.webview.WebShareHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CreateOrderScene extends FormNetScene<byte[]> {
	/**
	 * One-shot callback: notifyListener clears it after calling it, so a later finish reports to
	 * no one unless setListener is called again.
	 */
	private NetEndListener listener;
	private Object callbackData;
	private Map<String, Object> params = new HashMap<>();
	private Role role;

	public CreateOrderScene(long goodId, int goodNum, int payType, Role role) {
		params.put("goodsId", goodId);
		params.put("goodsnum", goodNum);
		params.put("goodstype", payType);
		this.role = role;

		setCmd("WebJsCreateOrderScene");
	};

	@Override
	public String getUrl() {
		return "https://pay.example/app/appPay/ajax/createOrder";
	}

	@Override
	protected Map<String, Object> getRequestParams() {
		return params;
	}

	@Override
	protected Map<String, Object> buildCommonParams() {
		HashMap<String, Object> header = new HashMap<>();
		// Role fields, including the skey ticket for the role's uin, are sent only when a role was
		// given; a null role still gets the client and account fields below.
		if (role != null) {
			header.put("uniqueRoleId", role.f_roleId);
			header.put("roleId", role.f_newOriginalRoleId);
			header.put("gameId", role.f_gameId);
			header.put("areaId", role.f_areaId);
			header.put("serverId", role.f_serverId);
			header.put("uin", role.f_uin);
			header.put("skey", WebShareHelper.getTicketSig(role.f_uin));
		}
		header.put("cChannelId", PushRegistrar.getInstance().getChannelId());
		header.put("cGameId", PushRegistrar.getInstance().getGameId());
		header.put("userId", AppPrefsCache.getInstance().getString2("user_id"));
		header.put("token", AppPrefsCache.getInstance().getString2("token"));
		header.put("cSystem", DeviceInfo.getInstance().getSystem());
		// The current time in milliseconds, so each built header differs from the one before it.
		header.put("cRand", System.currentTimeMillis());
		if (ServerConfig.isTestServer) {
			header.put("env", "dev");
		}

		return header;
	}

	@Override
	protected byte[] transformResponseDatas(Map<String, String> headers, byte[] responseData){
		return responseData;
	}

	@Override
	protected ProtocolResponse decode(Map<String, String> headers, byte[] responseData){
		ProtocolResponse protocolResponse = new ProtocolResponse(false);
		protocolResponse.setHeaders(headers);
		try {
			// If decrypt returns null, body becomes the empty string, new JSONObject throws, and
			// the catch below sets error code 107; any other exception in this block ends the same
			// way.
			byte[] decryptArray = XxteaUtil.decrypt(responseData, JsEncryptScene.getKey2((String) null).getBytes());
			String body = decryptArray != null ? new String(decryptArray) : "";
			JSONObject jsonObject = new JSONObject(body);
			protocolResponse.setData(jsonObject);
			protocolResponse.setErrorCode(0);
		} catch (Exception e) {
			e.printStackTrace();
			protocolResponse.setErrorCode(107);
		}
		return protocolResponse;
	}

	@Override
	public byte[] buildRequestDatas() {
		byte[] data = super.buildRequestDatas();
		if (data != null) {
			try {
				// Uses the same key as decode, so both directions must keep the same getKey2 call.
				data = XxteaUtil.encrypt(data, JsEncryptScene.getKey2((String) null).getBytes());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * Always clears callbackData and returns 0, whether or not a listener was set.
	 */
	private int notifyListener(int error, int errorCode, String msg, JSONObject response) {
		if (listener != null) {
			listener.onNetEnd(error, errorCode, msg, response, callbackData);
			listener = null;
		}
		callbackData = null;
		return 0;
	}

	public void setListener(NetEndListener listener) {
		this.listener = listener;
	}

	@Override
	protected void afterRequestFinish(ProtocolResponse protocolResponse) {
		// A success with null data is reported as error -1 and code -1; a failure is reported with
		// error 0 and the response's error code, for example 107 from decode.
		if (protocolResponse.isSuccess()) {
			JSONObject jsonObject = (JSONObject) protocolResponse.getData();
			if (jsonObject != null) {
				notifyListener(0, 0, "", jsonObject);
			} else {
				notifyListener(-1, -1, "", null);
			}
		} else {
			notifyListener(0, protocolResponse.getErrorCode(), "", null);
		}
	}
}
