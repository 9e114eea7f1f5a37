/*
 * Builds the request for the "/moment/hottopiclist" command. The constructor fills a parameter map
 * once, getRequestParams returns that same map, and onNetEnd ignores the response and returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MomentHotTopicListScene extends BaseNetScene {

	/**
	 * Filled only in the constructor; no other member of this class writes to it.
	 */
	private Map<String, Object> params = new HashMap<>();

	public MomentHotTopicListScene(int gameId, long userId, long tagId, String fromIds) {
		params.put("gameId", gameId);
		params.put("userId", userId);
		params.put("tagId", tagId);
		params.put("fromIds",fromIds);
	}

	@Override
	protected Map<String, Object> getRequestParams() {
		return params;
	}

	@Override
	public String getSceneCmd() {
		return "/moment/hottopiclist";
	}

	@Override
	protected int onNetEnd(int what, int requestType, String json, JSONObject jsonRoot) {
		return 0;
	}

}
