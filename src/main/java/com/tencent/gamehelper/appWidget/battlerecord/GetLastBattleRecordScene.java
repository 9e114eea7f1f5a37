/*
 * Sends a network request for the last battle record of one role. The constructor stores the role
 * id as the only request parameter, getSceneCmd gives the command path, and onNetEnd returns 0
 * without reading the response.
 */
package com.tencent.gamehelper.appWidget.battlerecord;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetLastBattleRecordScene extends BaseNetScene {
	private Map<String, Object> params = new HashMap<>();

	public GetLastBattleRecordScene(long roleId) {
		this.params.put("roleId", roleId);
	}

	@Override
	protected Map<String, Object> getRequestParams() {
		return this.params;
	}

	@Override
	public String getSceneCmd() {
		return "/user/getlastbattlerecord";
	}

	@Override
	protected int onNetEnd(int errorCode, int error, String errorMsg, JSONObject responseData) {
		return 0;
	}
}
