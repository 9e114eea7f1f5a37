/*
 * Sends a game id and page number to the event list command; onNetEnd does no local processing and
 * returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GameLeagueScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public GameLeagueScene(int gameId, int page) {
        params.put("gameId", gameId);
        // The caller's page is zero-based and is sent one-based, so page 0 is requested as 1.
        params.put("page", page + 1);
    }

    @Override
    public String getSceneCmd() {
        return "/game/getgameeventlist";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int netId, int errCode, String errMsg, JSONObject responseJson) {
        return 0;
    }
}
