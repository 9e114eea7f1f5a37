/*
 * Describes a request to "/game/replypublicrela" answering one application, identified by
 * applyEventId, with roleId, friendRoleId and a reply state; all four values are fixed at
 * construction and returned as the request map.
 */
package com.tencent.friendinvite;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class ReplyPublicRelaScene extends BaseNetScene {

    private HashMap<String, Object> params = new HashMap<>();

    public ReplyPublicRelaScene(long roleId, long friendRoleId, int state, int applyEventId) {

        params.put("roleId", roleId);
        params.put("friendRoleId", friendRoleId);
        params.put("state", state);
        params.put("applyEventId", applyEventId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/replypublicrela";
    }
}
