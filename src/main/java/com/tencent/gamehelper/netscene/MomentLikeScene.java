/*
 * Carries a "/moment/like" request for one moment. The constructor stores game, user, role,
 * moment, type and kind in a map that getRequestParams returns. onNetEnd returns 0 without reading
 * the response.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MomentLikeScene extends BaseNetScene {

	protected Map<String, Object> params;

	public MomentLikeScene(int gameId, long userId, long roleId, long momentId, int type, int kind) {
		params = new HashMap<String, Object>();
		params.put("gameId", gameId);
		params.put("userId", userId);
		params.put("roleId", roleId);
		params.put("momentId", momentId);
		// type and kind are sent as given; this class does not check their values.
		params.put("type", type);
		params.put("kind", kind);
	}

	@Override
	protected Map<String, Object> getRequestParams() {
		return params;
	}

	@Override
	public String getSceneCmd() {
		return "/moment/like";
	}

	@Override
	protected int onNetEnd(int what, int requestType, String json, JSONObject jsonRoot) {
		return 0;
	}
}
