/*
 * Holds the parameters for the "/moment/imagemomentlist" request. The constructor sets them once
 * from the game, friend user, fromId, fromTime, num and scene values. onNetEnd does no parsing and
 * returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MomentImageListScene extends BaseNetScene {

	/**
	 * Protected, so a subclass can add or replace entries before getRequestParams returns the map.
	 */
	protected Map<String, Object> params;

	public MomentImageListScene(int gameId, long friendUserId, long fromId, long fromTime, int num, int scene) {
		params = new HashMap<String, Object>();
		params.put("gameId", gameId);
		params.put("friendUserId", friendUserId);
		params.put("fromId", fromId);
		params.put("fromTime", fromTime);
		params.put("num", num);
		params.put("scene", scene);
	}

	@Override
	protected Map<String, Object> getRequestParams() {
		return params;
	}

	@Override
	public String getSceneCmd() {
		return "/moment/imagemomentlist";
	}

	@Override
	protected int onNetEnd(int what, int requestType, String json, JSONObject jsonRoot) {
		return 0;
	}

}
