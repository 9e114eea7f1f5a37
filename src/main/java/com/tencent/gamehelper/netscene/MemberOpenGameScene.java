/*
 * Sends a join-game request for a role in a group of a game; only the request is built here, and
 * onNetEnd returns 0 whatever the result.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MemberOpenGameScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public MemberOpenGameScene(int gameId, long groupId, long roleId) {
        params.put("gameId", gameId);
        params.put("groupId", groupId);
        params.put("roleId", roleId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        // This command is joingame, while OpenGameScene, which also takes a mode id, uses
        // sponsorgame.
        return "/game/joingame";
    }

    @Override
    protected int onNetEnd(int netId, int errCode, String errMsg, JSONObject responseJson) {
        return 0;
    }

}
