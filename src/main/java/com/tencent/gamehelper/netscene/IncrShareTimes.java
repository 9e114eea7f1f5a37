/*
 * Reports one share of an item to /game/incrsharetimes, with gameId fixed at 20004.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class IncrShareTimes extends BaseNetScene {
    private HashMap<String, Object> params = new HashMap<>();

    public IncrShareTimes(String strId) {
        params.put("gameId", 20004);
        // iInfoId is sent as a String here, unlike the long that AddLike sends.
        params.put("iInfoId", strId);
    }
    @Override
    public String getSceneCmd() {
        return "/game/incrsharetimes";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int respCode, int errCode, String errMsg, JSONObject responseJson) {
        return 0;
    }
}
