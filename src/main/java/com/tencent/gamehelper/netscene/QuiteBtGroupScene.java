/*
 * Sends a quit request for a role from a group of a game to the quitbtgroup command, with an int
 * type passed through unchanged; all values are fixed at construction, and onNetEnd returns 0
 * without reading the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QuiteBtGroupScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public QuiteBtGroupScene(int gameId, long groupId, long roleId, int type) {
        params.put("gameId", gameId);
        params.put("groupId", groupId);
        params.put("roleId", roleId);
        params.put("type", type);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/quitbtgroup";
    }

    @Override
    protected int onNetEnd(int netId, int errCode, String errMsg, JSONObject responseJson) {
        return 0;
    }
}
