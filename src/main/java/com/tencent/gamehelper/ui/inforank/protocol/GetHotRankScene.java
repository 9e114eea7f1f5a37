/*
 * Network request for one page of the hot rank. The page goes into the parameters at construction,
 * while the current user's id and a page size of 10 are added each time the parameters are built.
 */
package com.tencent.gamehelper.ui.inforank.protocol;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class GetHotRankScene extends BaseNetScene {

	private Map<String, Object> params = new HashMap<>();

	public GetHotRankScene() {

	}

	@Override
	protected Map<String, Object> getRequestParams() {
		params.put("userId", AccountMgr.getInstance().getMyselfUserId());
		params.put("pageSize", 10);
		return params;
	}

	public GetHotRankScene(int page) {
		params.put("page", page);
	}

	@Override
	public String getSceneCmd() {
		return "/game/gethotrank";
	}
}
