package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One page of the matches of a league (page counted from 0, sent from 1; a negative page, for
 * earlier matches, is sent as is); same request as {@link GetLeagueChartScene}, as a paged list scene.
 */
public class LeagueChartScene extends NetScene {
    private final Map<String, Object> params = new HashMap<>();

    public LeagueChartScene(int gameId, int eId, int page) {
        params.put("gameId", gameId);
        params.put("eId", eId);
        params.put("page", page >= 0 ? page + 1 : page);
        params.put("apiVersion", 2);
    }

    @Override
    public String getSceneCmd() {
        return "/game/geteventmatchlist";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int result, int returnCode, String returnMsg, JSONObject response) {
        return 0;
    }
}
