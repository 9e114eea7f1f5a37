/*
 * Requests one page of an event's elimination info for a game; onNetEnd does no processing and
 * returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetLeagueCompeteScene extends BaseNetScene {

    private Map<String, Object>params = new HashMap<>();
    public GetLeagueCompeteScene(int gameId, int eId, int page) {

        params.put("gameId", gameId);
        params.put("eId", eId);
        // Zero-based page in, one-based out: page 2 is sent as 3, and unlike GetLeagueChartScene,
        // negative pages are shifted too.
        params.put("page", page+1);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/geteliminationinfolist";
    }

    @Override
    protected int onNetEnd(int netId, int errCode, String errMsg, JSONObject responseJson) {
        return 0;
    }
}
