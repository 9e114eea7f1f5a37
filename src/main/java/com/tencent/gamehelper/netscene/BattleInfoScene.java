/*
 * Requests battle info for a game, sending a retry count, a manual flag, a fixed apiVersion of 1,
 * optional battle and user identifiers, and three display flags read from AuxiliaryConfig. It also
 * overrides the timeout with 10000.
 */
package com.tencent.gamehelper.netscene;

import android.content.Context;

import com.tencent.honor_img.AuxiliaryConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BattleInfoScene extends BaseNetScene {

	private Map<String, Object> requestParams = new HashMap<String, Object>();

	public BattleInfoScene(Context context, int gameId, String battleId, String uuid, int retryNum, boolean isManually) {
		requestParams.put("gameId", gameId);
		// A null battleId or uuid is left out of the map rather than sent as null; note that uuid
		// travels under the key "openid".
		if(battleId!=null) {
			requestParams.put("battleId", battleId);
		}
		if(uuid!=null) {
			requestParams.put("openid", uuid);
		}
		requestParams.put("retryNum", retryNum);
		requestParams.put("isManual", isManually ? 1 : 0);
		requestParams.put("apiVersion", 1);

		// Each config flag defaults to false when unset, so a missing setting is sent as 0.
		int isShowIntro = AuxiliaryConfig.getFlag(context, "hero_jiadian", false) ? 1 : 0;
		int isShowQueue = AuxiliaryConfig.getFlag(context, "hero_chuzhao", false) ? 1 : 0;
		int isShowEquip = AuxiliaryConfig.getFlag(context, "hero_chuzhuang", false) ? 1 : 0;
		requestParams.put("isShowIntro", isShowIntro);
		requestParams.put("isShowQueue", isShowQueue);
		requestParams.put("isShowEquip", isShowEquip);
	}

	@Override
	public String getSceneCmd() {
		return "/play/getsmobabattleinfo";
	}

	@Override
	protected Map<String, Object> getRequestParams() {
		return requestParams;
	}

	@Override
	protected int onNetEnd(int reqType, int errCode, String errMsg, JSONObject reponse) {
		return 0;
	}

	@Override
	public int getTimeout() {
		return 10000;
	}
}
