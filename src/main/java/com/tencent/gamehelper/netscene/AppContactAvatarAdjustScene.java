/*
 * Sends a user's avatar list to /user/adjustavatar. The parameters are set in the constructor and
 * returned unchanged for each request, and the reply is ignored, with onNetEnd always returning 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AppContactAvatarAdjustScene extends BaseNetScene {
	private Map<String, Object> params = new HashMap<>();
	public AppContactAvatarAdjustScene(String userId, String avatars) {
		params.put("userId", userId);
		params.put("avatars", avatars);
	}

	@Override
	protected Map<String, Object> getRequestParams() {
		return params;
	}

	@Override
	public String getSceneCmd() {
		return "/user/adjustavatar";
	}

	@Override
	protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject jsonResult) {
		return 0;
	}
}
