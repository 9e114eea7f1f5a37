/*
 * Reports a role within a group, with a message and links. The constructor fills the map that
 * getRequestParams returns unchanged, and the response is ignored.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReportRoleScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();

    public ReportRoleScene(long roleId, long bTRoleId, long groupId, String message, String links) {
        params.put("roleId", roleId);
        // The reported role, passed as bTRoleId, is sent under the key rpRoleId.
        params.put("rpRoleId", bTRoleId);
        params.put("groupId", groupId);
        params.put("message", message);
        params.put("links", links);
    }

    @Override
    public String getSceneCmd() {
        return "/game/reportrole";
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
