/*
 * Requests a mod's moment list from "/ugc/modmomentlist", sending modId, sortType, fromId,
 * fromTime and fromIds as given. The map is built once, and onNetEnd returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 绿洲动态列表
 */
public class OasisNewMomentListScene extends BaseNetScene {

	private Map<String, Object> params = new HashMap<String, Object>();

	public OasisNewMomentListScene(String modId, int sortType, long fromId, long fromTime, String fromIds) {
		// Unlike the other list scenes here, this request adds no gameId or apiVersion.
		params.put("modId", modId);
		params.put("fromId", fromId);
		params.put("fromIds", fromIds);
		params.put("fromTime", fromTime);
		params.put("sortType", sortType);
	}

	@Override
	protected Map<String, Object> getRequestParams() {
		return params;
	}

	@Override
	public String getSceneCmd() {
		return "/ugc/modmomentlist";
	}

	@Override
	protected int onNetEnd(int what, int requestType, String json, JSONObject jsonRoot) {
		return 0;
	}

}
