/*
 * Sends "/near/delimage" for one picture within a game. The map is built in the constructor, and
 * onNetEnd returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 删除用户图片的请求
 */
public class NearDelImageScene extends BaseNetScene {

	private HashMap<String, Object> params = new HashMap<String, Object>();

	public NearDelImageScene(int picIndex, int gameId) {
		// The constructor argument picIndex is sent under the key index.
		params.put("index",picIndex);
		params.put("gameId",gameId);
	}

	@Override
	protected Map<String, Object> getRequestParams() {
		return params;
	}

	@Override
	public String getSceneCmd() {
		return "/near/delimage";
	}

	@Override
	protected int onNetEnd(int what, int requestType, String json, JSONObject jsonRoot) {
		return 0;
	}

}
