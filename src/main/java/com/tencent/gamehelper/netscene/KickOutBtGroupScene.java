/*
 * Asks to remove the role kickRoleId from a group in a game, acting as roleId. The four ids go
 * into a map at construction that getRequestParams returns, and onNetEnd just returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class KickOutBtGroupScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public KickOutBtGroupScene(int gameId, long groupId, long roleId, long kickRoleId) {
        params.put("gameId", gameId);
        params.put("groupId", groupId);
        params.put("roleId", roleId);
        params.put("kickRoleId", kickRoleId);
    }


    @Override
    public String getSceneCmd() {
        return "/game/kickoutbtgroup";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int sceneId, int errCode, String errMsg, JSONObject jsonObject) {
        return 0;
    }
}
