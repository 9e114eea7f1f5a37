/*
 * Requests "/moment/videouploadsign". The two-argument constructor sends userId and token; the
 * no-argument constructor adds nothing to the map.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MomentVideoUploadSignScene extends BaseNetScene {

	private HashMap<String, Object> params = new HashMap<>();

	public MomentVideoUploadSignScene(long userId, String token) {
		params.put("userId", userId);
		params.put("token", token);
	}

	/**
	 * The field initializer has already created the map, so getRequestParams returns an empty map
	 * here, not null.
	 */
	public MomentVideoUploadSignScene() {
	}

	@Override
	protected Map<String, Object> getRequestParams() {
		return params;
	}

	@Override
	public String getSceneCmd() {
		return "/moment/videouploadsign";
	}

	@Override
	protected int onNetEnd(int what, int requestType, String json, JSONObject jsonRoot) {
		return 0;
	}

}
