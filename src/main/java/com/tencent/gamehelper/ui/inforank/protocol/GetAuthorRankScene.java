/*
 * Network request for the author rank at /game/getauthorrank, sending the user id given at
 * construction as its userId parameter.
 */
package com.tencent.gamehelper.ui.inforank.protocol;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class GetAuthorRankScene extends BaseNetScene {

	private long mUserId = 0;
	private Map<String, Object> params = new HashMap<>();

	public GetAuthorRankScene(long userId) {
		mUserId = userId;
	}

	@Override
	protected Map<String, Object> getRequestParams() {
		params.put("userId", mUserId);
		return params;
	}

	@Override
	public String getSceneCmd() {
		return "/game/getauthorrank";
	}
}
