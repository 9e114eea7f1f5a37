/*
 * Reports a chat role to the server, using the role id, uin and game id taken from the given Role
 * when the scene is built.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.model.Role;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReportChatScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();

    /**
     * The Role must be non-null, since its fields are read right away in the constructor.
     */
    public ReportChatScene(Role role) {
        params.put("roleId", role.f_roleId);
        params.put("uin", role.f_uin);
        params.put("gameId", role.f_gameId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }
    @Override
    public String getSceneCmd() {
        return "/game/reportchat";
    }

    @Override
    protected int onNetEnd(int i, int i1, String s, JSONObject jsonObject) {
        // The response is not examined, so this always returns 0.
        return 0;
    }
}
