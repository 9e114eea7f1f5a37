/*
 * Asks /user/delavatar to remove one avatar of a user, with parameters fixed at construction; the
 * reply is not examined, and onNetEnd returns 0 whether the call succeeded or failed.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AppContactAvatarDeleteScene extends BaseNetScene {
	private Map<String, Object> params = new HashMap<>();
	public AppContactAvatarDeleteScene(String userId, String avatar) {
		params.put("userId", userId);
		params.put("avatar", avatar);
	}

	@Override
	protected Map<String, Object> getRequestParams() {
		return params;
	}

	@Override
	public String getSceneCmd() {
		return "/user/delavatar";
	}

	@Override
	protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject jsonResult) {
		return 0;
	}
}
