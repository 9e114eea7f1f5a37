/*
 * Builds the request parameters for the /game/getpushmessage command: the message id, plus the
 * main role's id, server and area when the game has a main role.
 */
package com.tencent.gamehelper.receiver;

import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PushMessageScene extends BaseNetScene {

    private Map<String,Object> params = new HashMap<>();

    public PushMessageScene(int messageId,int gameId){
        params.put("messageId",messageId);
        Role role = RoleManager.getInstance().getMainRoleByGameId(gameId);
        // If the game has no main role, the request carries only messageId.
        if(role != null){
            params.put("mainRoleId",role.f_roleId);
            params.put("serverId",role.f_serverId);
            params.put("areaId",role.f_areaId);
        }
    }

    @Override
    public String getSceneCmd() {
        return "/game/getpushmessage";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errCode, int errType, String errMsg, JSONObject data) {
        // Returns 0 whatever the error values are, and does not read the response data.
        return 0;
    }
}
