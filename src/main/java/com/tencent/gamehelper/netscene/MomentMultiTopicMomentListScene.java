/*
 * Requests moments for several topics at once through "/moment/getmomentsbytopicids". The
 * constructor puts the caller's values plus a fixed apiVersion of 1 into a map that
 * getRequestParams returns. onNetEnd returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MomentMultiTopicMomentListScene extends BaseNetScene {

	private Map<String, Object> params = new HashMap<>();

	public MomentMultiTopicMomentListScene(int gameId, long userId, String topicIdList, long fromId, long fromTime,
			String fromIds, int sortType) {
		params.put("gameId", gameId);
		params.put("userId", userId);
		// topicIdList goes out as the single string the caller built; this class does no splitting
		// or joining.
		params.put("topicIdList", topicIdList);
		params.put("fromId", fromId);
		params.put("fromIds", fromIds);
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
		return "/moment/getmomentsbytopicids";
	}

	@Override
	protected int onNetEnd(int what, int requestType, String json, JSONObject jsonRoot) {
		return 0;
	}

}
