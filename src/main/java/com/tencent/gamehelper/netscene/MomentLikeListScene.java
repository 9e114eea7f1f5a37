/*
 * Requests "/moment/likelist" for one moment. It sends the user, moment, fromId and fromTime given
 * to the constructor plus a fixed apiVersion. onNetEnd leaves the response unhandled and returns
 * 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MomentLikeListScene extends BaseNetScene {

	private Map<String, Object> params = new HashMap<String, Object>();

	public MomentLikeListScene(long userId, long momentId, long fromId, long fromTime) {
		params.put("userId", userId);
		params.put("momentId", momentId);
		params.put("fromId", fromId);
		params.put("fromTime", fromTime);
		// apiVersion is always sent as 1 and is never taken from the caller.
		params.put("apiVersion", 1);
	}

	@Override
	protected Map<String, Object> getRequestParams() {
		return params;
	}

	@Override
	public String getSceneCmd() {
		return "/moment/likelist";
	}

	@Override
	protected int onNetEnd(int what, int requestType, String json, JSONObject jsonRoot) {
		return 0;
	}

}
