/*
 * Calls the game tools path with an empty parameter map, since no constructor fills it.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

public class GameToolsScene extends BaseNetScene {

	private Map<String, Object> requestParams = new HashMap<String, Object>();

	@Override
	public String getSceneCmd() {
		return "/play/gametools";
	}

	@Override
	protected Map<String, Object> getRequestParams() {
		return requestParams;
	}
}
