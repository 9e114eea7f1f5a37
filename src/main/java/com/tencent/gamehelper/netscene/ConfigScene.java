/*
 * Sends the userId to the config path; replies are handled by the inherited onNetEnd.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

public class ConfigScene extends BaseNetScene {

	private Map<String, Object> requestParams = new HashMap<String, Object>();

	public ConfigScene(long userId) {
		requestParams.put("userId", userId);
	}

	@Override
	public String getSceneCmd() {
		return "/game/getconfig";
	}

	@Override
	protected Map<String, Object> getRequestParams() {
		return requestParams;
	}
}
