/*
 * Requests circle settings for a cleId together with the account's current game id, read at
 * construction. The map is fixed once it is built, and the response is not processed here.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CircleSettingScene extends BaseNetScene {

    private Map<String, Object> param = new HashMap<>();

    public CircleSettingScene(long cleId) {
        param.put("cleId", cleId);
        param.put("gameId", AccountMgr.getInstance().getCurrentGameId());
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return param;
    }

    @Override
    protected int onNetEnd(int i, int i1, String s, JSONObject jsonObject) {
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/circle/setting";
    }
}
