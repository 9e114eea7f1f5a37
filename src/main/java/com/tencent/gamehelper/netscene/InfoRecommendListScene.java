/*
 * Requests recommended items for an info id, passing all five arguments into the map unchanged;
 * reply handling is inherited.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

public class InfoRecommendListScene extends BaseNetScene {

	private Map<String, Object> requestParams = new HashMap<String, Object>();

	public InfoRecommendListScene(long iInfoId, int gameId, long userId, int sIsVideo, long type) {

		requestParams.put("iInfoId", iInfoId);
		requestParams.put("gameId", gameId);
		requestParams.put("userId", userId);
		requestParams.put("sIsVideo", sIsVideo);
		requestParams.put("type", type);
	}

	@Override
	public String getSceneCmd() {
		return "/game/getinforecommendlist";
	}

	@Override
	protected Map<String, Object> getRequestParams() {
		return requestParams;
	}
}
