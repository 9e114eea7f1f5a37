/*
 * Describes one request to the "/game/applypublicrela" command: the constructor stores roleId,
 * friendRoleId and state in a map, and getRequestParams returns that same map on every call.
 */
package com.tencent.friendinvite;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class ApplyPublicRelaScene extends BaseNetScene {

    private HashMap<String, Object> params = new HashMap<>();

    public ApplyPublicRelaScene(long roleId, long friendRoleId, int state) {

        params.put("roleId", roleId);
        params.put("friendRoleId", friendRoleId);
        params.put("state", state);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/applypublicrela";
    }
}
