/*
 * Builds the request that replaces the teammate in one seat of a group. The constructor packs the
 * game, group, role, seat and replacement role ids into params. getRequestParams hands that same
 * map to BaseNetScene, and getSceneCmd names the endpoint.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description :更换队员
 */
public class ReplaceTeammateScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();

    public ReplaceTeammateScene(int gameId, long groupId, long roleId, long seatId, long replaceRoleId) {
        params.put("gameId", gameId);
        params.put("groupId", groupId);
        params.put("roleId", roleId);
        params.put("seatId", seatId);
        params.put("replaceRoleId", replaceRoleId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/replaceteammate";
    }

    @Override
    protected int onNetEnd(int i, int i1, String s, JSONObject jsonObject) {
        // The reply is not examined, so every outcome, success or error, returns 0.
        return 0;
    }
}
