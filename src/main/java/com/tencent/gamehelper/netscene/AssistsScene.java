/*
 * Sends gameId and userId to the assists path; onNetEnd returns 0 and leaves the reply to callers.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AssistsScene extends BaseNetScene {

	private Map<String, Object> requestParams = new HashMap<String, Object>();
	
	/**
	 * The userId is passed as a String here, unlike the long ids used by most other scenes.
	 */
	public AssistsScene(int gameId, String userId) {
		requestParams.put("gameId", gameId);
		requestParams.put("userId", userId);
	}

	@Override
	public String getSceneCmd() {
		return "/play/getsmobaassists";
	}

	@Override
	protected Map<String, Object> getRequestParams() {
		return requestParams;
	}

	@Override
	protected int onNetEnd(int reqType, int errCode, String errMsg, JSONObject reponse) {
		return 0;
	}

}
