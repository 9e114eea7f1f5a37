/*
 * Fetches videos from "/play/getwonderfulmoments" for one user, sending pageSize and a time value.
 * onNetEnd returns 0 without reading the response.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * <br>Description:朋友圈视频列表
 */
public class MomentVideoSceneV2 extends BaseNetScene {

	private Map<String, Object> params = new HashMap<String, Object>();

	public MomentVideoSceneV2(Long userId, int pageSize, int time) {
		// userId is sent under the key friendUserId and time under lastTime. userId is a boxed
		// Long, so a null argument is stored as a null value.
		params.put("friendUserId", userId);
		params.put("pageSize", pageSize);
		params.put("lastTime", time);
	}

	@Override
	protected Map<String, Object> getRequestParams() {
		return params;
	}

	@Override
	public String getSceneCmd() {
		return "/play/getwonderfulmoments";
	}

	@Override
	protected int onNetEnd(int what, int requestType, String json, JSONObject jsonRoot) {
		return 0;
	}

}
