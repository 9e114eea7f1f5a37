/*
 * Asks "/moment/menus" for one game and sends only gameId. getRequestParams returns the map built
 * in the constructor, and onNetEnd returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MomentMenusScene extends BaseNetScene {

	private Map<String, Object> params = new HashMap<>();

	public MomentMenusScene(int gameId) {
		params.put("gameId", gameId);
	}

	@Override
	protected Map<String, Object> getRequestParams() {
		return params;
	}

	@Override
	public String getSceneCmd() {
		return "/moment/menus";
	}

	@Override
	protected int onNetEnd(int what, int requestType, String json, JSONObject jsonRoot) {
		return 0;
	}

}
