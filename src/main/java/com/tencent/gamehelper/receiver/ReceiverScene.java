/*
 * Builds the request for the "/game/getpushmessage" scene. The constructor fills a parameter map
 * that BaseNetScene reads back through getRequestParams. onNetEnd ignores the reply and always
 * returns 0.
 */
package com.tencent.gamehelper.receiver;

import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReceiverScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public ReceiverScene(int messageId, int gameId) {
        params.put("messageId", messageId);
        Role role = RoleManager.getInstance().getMainRoleByGameId(gameId);
        // When there is no main role for gameId, the request carries only messageId and no role,
        // server or area.
        if (role != null) {
            params.put("mainRoleId", role.f_roleId);
            params.put("serverId", role.f_serverId);
            params.put("areaId", role.f_areaId);
        }
    }

    @Override
    protected int onNetEnd(int errCode, int flag, String cmd, JSONObject json) {
        return 0;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/getpushmessage";
    }

}
