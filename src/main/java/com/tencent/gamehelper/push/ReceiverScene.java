/*
 * Builds a request for the /game/getpushmessage command with the message id and, when the user has
 * a main role for the given game, that role's id, server and area. The response is ignored, since
 * onNetEnd just returns 0.
 */
package com.tencent.gamehelper.push;

import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReceiverScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public ReceiverScene(int msgId, int gameId) {
        params.put("messageId", msgId);
        // Without a main role for gameId, only messageId is sent.
        Role role = RoleManager.getInstance().getMainRoleByGameId(gameId);
        if (role != null) {
            params.put("mainRoleId", role.f_roleId);
            params.put("serverId", role.f_serverId);
            params.put("areaId", role.f_areaId);
        }
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/getpushmessage";
    }

    @Override
    protected int onNetEnd(int code, int sceneCode, String responseText,
        JSONObject response) {
        return 0;
    }
}
