/*
 * Network request for the recharge rank at /game/getrechargerank; its only parameter is the
 * current user's id, read each time the parameters are built.
 */
package com.tencent.gamehelper.ui.inforank.protocol;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class GetRechargeRank extends BaseNetScene {

	private Map<String, Object> params = new HashMap<>();

	@Override
	protected Map<String, Object> getRequestParams() {
		params.put("userId", AccountMgr.getInstance().getMyselfUserId());
		return params;
	}

	@Override
	public String getSceneCmd() {
		return "/game/getrechargerank";
	}
}
