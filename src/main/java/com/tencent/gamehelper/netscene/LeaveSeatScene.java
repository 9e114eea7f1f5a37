/*
 * Sends a leave-seat request naming the game, group, role and seat. All four values are fixed at
 * construction, the same map is returned on every call, and onNetEnd returns 0 without reading the
 * reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LeaveSeatScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public LeaveSeatScene(int gameId, long groupId, long roleId, long seatId) {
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
        return "/game/leaveseat";
    }

    @Override
    protected int onNetEnd(int netId, int errCode, String errMsg, JSONObject responseJson) {
        return 0;
    }
}
