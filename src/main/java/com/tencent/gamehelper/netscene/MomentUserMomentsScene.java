/*
 * Requests a user's moment list from "/moment/usermoments". Both constructors write the same
 * eleven keys, including a fixed apiVersion of 1. The nine-argument constructor always sends
 * source 0, while the ten-argument one takes source from the caller. The moments JSONArray is
 * stored in the map as an object, not as a string. getRequestParams returns the map, and onNetEnd
 * returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人主页逻辑
 */
public class MomentUserMomentsScene extends BaseNetScene {

	private Map<String, Object> params = new HashMap<String, Object>();

	public MomentUserMomentsScene(int scene, int gameId, long friendUserId, long roleId, long fromTime, long fromId,
			JSONArray moments, int num, int essence) {
		params.put("scene", scene);
		params.put("gameId", gameId);
		params.put("friendUserId", friendUserId);
		params.put("roleId", roleId);
		params.put("fromTime", fromTime);
		params.put("fromId", fromId);
		params.put("moments", moments);
		params.put("num", num);
		params.put("essence", essence);
		// Fixed at 0 here; a caller that needs another source value must use the ten-argument
		// constructor.
		params.put("source", 0);
		params.put("apiVersion", 1);
	}

	public MomentUserMomentsScene(int scene, int gameId, long friendUserId, long roleId, long fromTime, long fromId,
			JSONArray moments, int num, int essence, int source) {
		params.put("scene", scene);
		params.put("gameId", gameId);
		params.put("friendUserId", friendUserId);
		params.put("roleId", roleId);
		params.put("fromTime", fromTime);
		params.put("fromId", fromId);
		params.put("moments", moments);
		params.put("num", num);
		params.put("essence", essence);
		params.put("source", source);
		params.put("apiVersion", 1);
	}

	@Override
	protected Map<String, Object> getRequestParams() {
		return params;
	}

	@Override
	public String getSceneCmd() {
		return "/moment/usermoments";
	}

	@Override
	protected int onNetEnd(int what, int requestType, String json, JSONObject jsonRoot) {
		return 0;
	}

}
