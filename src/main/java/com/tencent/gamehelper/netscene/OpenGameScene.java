/*
 * Sends a sponsor-game request for a role in a group, with the mode id passed as a string; the map
 * is fixed at construction, and onNetEnd returns 0 without reading the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OpenGameScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public OpenGameScene(int gameId, long groupId, long roleId, String modeId) {
        params.put("gameId", gameId);
        params.put("groupId", groupId);
        params.put("roleId", roleId);
        params.put("modeId", modeId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        // MemberOpenGameScene sends the same ids, without a mode, to joingame.
        return "/game/sponsorgame";
    }

    @Override
    protected int onNetEnd(int netId, int errCode, String errMsg, JSONObject responseJson) {
        return 0;
    }
}
