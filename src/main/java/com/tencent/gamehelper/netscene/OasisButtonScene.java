/*
 * Asks "/game/buttons" with a fixed set of parameters. Unlike the other scenes here, it keeps no
 * field and builds a new map on each getRequestParams call.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用于获取绿洲里tab的逻辑
 */
public class OasisButtonScene extends BaseNetScene {

	@Override
	protected Map<String, Object> getRequestParams() {

		// Every value is a constant, so each call yields an equal map and the class needs no
		// constructor arguments.
		Map<String, Object> params = new HashMap<String, Object>();

		params.put("gameId", 20004);
		params.put("parentId", 0);
		// 这里是根据cat类别来区分tab页签
		params.put("category", 108);
		return params;

	}

	@Override
	public String getSceneCmd() {
		return "/game/buttons";
	}

	@Override
	protected int onNetEnd(int what, int requestType, String json, JSONObject jsonRoot) {
		return 0;
	}

}
