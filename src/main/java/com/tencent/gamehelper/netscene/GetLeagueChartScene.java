/*
 * Requests one page of an event's match list at API version 2; only the request is built here, and
 * onNetEnd returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetLeagueChartScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public GetLeagueChartScene(int gameId, int eId, int page) {
        params.put("gameId", gameId);
        params.put("eId", eId);
        // Non-negative pages become one-based, so 0 is sent as 1, while a negative page such as -1
        // is sent unchanged.
        params.put("page", page >= 0 ? page+1 : page);
        params.put("apiVersion", 2);
    }


    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/geteventmatchlist";
    }

    @Override
    protected int onNetEnd(int netId, int errCode, String errMsg, JSONObject responseJson) {
        return 0;
    }
}
