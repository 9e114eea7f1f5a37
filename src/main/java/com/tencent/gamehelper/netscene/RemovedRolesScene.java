/*
 * Sends a removed-roles request for one game. onNetEnd always returns 0 and never reads the
 * response.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RemovedRolesScene extends BaseNetScene {
	private Map<String, Object> params = new HashMap<String, Object>();
	
	public RemovedRolesScene(int gameId) {
		params.put("gameId", gameId);
	}

	@Override
	protected Map<String, Object> getRequestParams() {
		return params;
	}

	@Override
	public String getSceneCmd() {
		return "/game/removedroles";
	}

	@Override
	protected int onNetEnd(int errorType, int errorCode, String errorMsg,
			JSONObject responseData) {
		return 0;
	}

}
