package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One page of the elimination rounds of a league (page counted from 0, sent from 1); same request
 * as {@link GetLeagueCompeteScene}, as a paged list scene.
 */
public class LeagueCompeteScene extends NetScene {
    private final Map<String, Object> params = new HashMap<>();

    public LeagueCompeteScene(int gameId, int eId, int page) {
        params.put("gameId", gameId);
        params.put("eId", eId);
        params.put("page", page + 1);
    }

    @Override
    public String getSceneCmd() {
        return "/game/geteliminationinfolist";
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
