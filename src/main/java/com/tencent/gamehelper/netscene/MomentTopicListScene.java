/*
 * Requests "/moment/topiclistbytime" for one game and tag, sending user, fromId and fromTime as
 * given. The map is built once in the constructor, and onNetEnd returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MomentTopicListScene extends BaseNetScene {

	private Map<String, Object> params = new HashMap<>();

	public MomentTopicListScene(int gameId, long userId, long tagId, long fromId, long fromTime) {
		params.put("gameId", gameId);
		params.put("userId", userId);
		params.put("tagId", tagId);
		// fromId and fromTime are primitive longs, so passing 0 still sends the key, with value 0,
		// instead of leaving it out.
		params.put("fromId", fromId);
		params.put("fromTime", fromTime);
	}

	@Override
	protected Map<String, Object> getRequestParams() {
		return params;
	}

	@Override
	public String getSceneCmd() {
		return "/moment/topiclistbytime";
	}

	@Override
	protected int onNetEnd(int what, int requestType, String json, JSONObject jsonRoot) {
		return 0;
	}

}
