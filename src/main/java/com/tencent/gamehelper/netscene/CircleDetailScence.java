/*
 * Requests circle details for the game id and cleId given at construction. The map built there is
 * returned as the parameters and is not changed afterwards, and the response is not processed
 * here.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CircleDetailScence extends BaseNetScene {
    private Map<String, Object> mParam = new HashMap<>();
    public CircleDetailScence(long gameId, long cleId)
    {
        mParam.put("gameId", gameId);
        mParam.put("cleId", cleId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return mParam;
    }

    @Override
    protected int onNetEnd(int loginCode, int httpCode, String errMsg, JSONObject responseJson) {
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/circle/detail";
    }
}
