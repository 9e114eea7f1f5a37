/*
 * Registers support for a team in a match. It sends the current user id from Util together with
 * the caller's game, eId, mId and team ids.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.utils.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SupportMTeamScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();
    public SupportMTeamScene(int gameId, String eid, String mid, String teamId) {
        // The user id is read when the scene is built, not when the request is sent.
        params.put("userId", Util.getUserId());
        params.put("gameId", gameId);
        params.put("eId", eid);
        params.put("mId", mid);
        params.put("teamId", teamId);
    }
    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/supportmatchteam";
    }

    @Override
    protected int onNetEnd(int i, int i1, String s, JSONObject jsonObject) {
        // Always returns 0 without reading the reply.
        return 0;
    }

}
