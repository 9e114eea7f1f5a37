/*
 * Asks "/play/removewonderfulmoment" to remove one video, identified by vid, for the user in
 * friendUserId. The map is built in the constructor, and onNetEnd returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MomentVideoDeleteSceneV2 extends BaseNetScene {

	private Map<String, Object> params = new HashMap<String, Object>();

	public MomentVideoDeleteSceneV2(String friendUserId, int vid) {
		// friendUserId is a String here, while most other scenes in this package take user ids as
		// long.
		params.put("friendUserId", friendUserId);
		params.put("vid", vid);
	}

	@Override
	protected Map<String, Object> getRequestParams() {
		return params;
	}

	@Override
	public String getSceneCmd() {
		return "/play/removewonderfulmoment";
	}

	@Override
	protected int onNetEnd(int what, int requestType, String json, JSONObject jsonRoot) {
		return 0;
	}

}
