package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One page of the leagues (events) of a game (page counted from 0, sent from 1); same request as
 * {@link GameLeagueScene}, as a paged list scene.
 */
public class LeagueListScene extends NetScene {
    private final Map<String, Object> params = new HashMap<>();

    public LeagueListScene(int gameId, int page) {
        params.put("gameId", gameId);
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
    protected int onNetEnd(int result, int returnCode, String returnMsg, JSONObject response) {
        return 0;
    }
}
