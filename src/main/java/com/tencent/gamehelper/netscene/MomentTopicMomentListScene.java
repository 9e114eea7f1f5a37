/*
 * Requests the moments of one topic through "/moment/topicmomentlist". Two constructors fill the
 * same map. The shorter one sends the topic, fromId, fromTime, fromIds, sortType and a fixed
 * apiVersion of 1; the longer one also adds columnId and currentSection. getRequestParams returns
 * that map, and onNetEnd returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MomentTopicMomentListScene extends BaseNetScene {

	private Map<String, Object> params = new HashMap<>();

	public MomentTopicMomentListScene(int gameId, long userId, long topicId, long fromId, long fromTime, String fromIds, int sortType) {
		params.put("gameId", gameId);
		params.put("userId", userId);
		params.put("topicId", topicId);
		params.put("fromId", fromId);
		params.put("fromIds", fromIds);
		params.put("fromTime", fromTime);
		params.put("apiVersion", 1);
		params.put("sortType", sortType);
	}

	/**
	 * This constructor writes each shared key itself instead of chaining to the shorter one. A key
	 * added to one constructor must therefore be added to the other by hand to keep both requests
	 * alike.
	 */
	public MomentTopicMomentListScene(int gameId, long userId, long topicId, long fromId, long fromTime, String fromIds, int sortType, int columnId, int currentSection){
		params.put("gameId", gameId);
		params.put("userId", userId);
		params.put("topicId", topicId);
		params.put("fromId", fromId);
		params.put("fromIds", fromIds);
		params.put("columnId", columnId);
		params.put("currentSection", currentSection);
		params.put("fromTime", fromTime);
		params.put("apiVersion", 1);
		params.put("sortType", sortType);

	}

	@Override
	protected Map<String, Object> getRequestParams() {
		return params;
	}

	@Override
	public String getSceneCmd() {
		return "/moment/topicmomentlist";
	}

	@Override
	protected int onNetEnd(int what, int requestType, String json, JSONObject jsonRoot) {
		return 0;
	}

}
