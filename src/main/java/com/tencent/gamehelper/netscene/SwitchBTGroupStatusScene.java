/*
 * Sets the status of a group for a role in a game, passing the integer status unchanged to the
 * switchbtgroupstatus endpoint.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SwitchBTGroupStatusScene extends BaseNetScene {
    private Map<String,Object> params = new HashMap<>();
    public SwitchBTGroupStatusScene(int gameId, long roleId, long groupId, int status) {
        params.put("gameId", gameId);
        params.put("roleId", roleId);
        params.put("groupId", groupId);
        params.put("status", status);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }
    @Override
    public String getSceneCmd() {
        return "/game/switchbtgroupstatus";
    }

    @Override
    protected int onNetEnd(int i, int i1, String s, JSONObject jsonObject) {
        // The response is not read, so every outcome returns 0.
        return 0;
    }
}
