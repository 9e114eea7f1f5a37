/*
 * Requests one page of an event's team list; the parameter map is package-visible and returned as
 * is, and onNetEnd returns 0 without reading the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetLeagueTeamList extends BaseNetScene {

    Map<String, Object> params = new HashMap<>();

    public GetLeagueTeamList(int gameId, int eId, int page) {
        params.put("gameId", gameId);
        params.put("eId", eId);
        // Page is sent one higher than given, so page 0 becomes 1.
        params.put("page", page + 1);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/geteventteamlist";
    }

    @Override
    protected int onNetEnd(int netId, int errCode, String errMsg, JSONObject responseJson) {
        return 0;
    }


}
