/*
 * Asks /game/kickoutbtgroup to remove kickRoleId from a group on behalf of roleId, always sending
 * game id 20004; the reply is ignored and onNetEnd returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

// 踢出大逃杀用户
public class GameKickOutBtGroupScene extends BaseNetScene {

    private Map<String , Object> params = new HashMap<>();

    /**
     * No argument is validated, and the three ids are sent as given.
     */
    public GameKickOutBtGroupScene(long groupId,long roleId,long kickRoleId){
        params.put("gameId",20004);
        params.put("groupId",groupId);
        params.put("roleId",roleId);
        params.put("kickRoleId",kickRoleId);
    }
    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/kickoutbtgroup";
    }

    @Override
    protected int onNetEnd(int respCode, int statusCode, String message, JSONObject response) {
        return 0;
    }
}
