/*
 * Sends a clearseat request that names a game, group, role and seat. All four values go into the
 * map at construction and are returned unchanged, and onNetEnd returns 0 without reading the
 * response.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ClearSeatScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public ClearSeatScene(int gameId, long groupId, long roleId, long seatId) {
        params.put("gameId", gameId);
        params.put("groupId", groupId);
        params.put("roleId", roleId);
        params.put("seatId", seatId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/clearseat";
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject response) {
        return 0;
    }
}
