/*
 * Sends /game/setgrouphost with the acting roleId, the groupId, the role being changed (setRoleId)
 * and hostType, all passed through unchanged. onNetEnd returns 0 without reading the reply, so no
 * local group data is updated here.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SetGroupHostScene extends BaseNetScene {
    private Map<String, Object> params;

    public SetGroupHostScene(long roleId, long groupId, long setRoleId, int hostType) {
        params = new HashMap<>();
        params.put("roleId", roleId);
        params.put("groupId", groupId);
        params.put("setRoleId", setRoleId);
        params.put("hostType", hostType);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/setgrouphost";
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject data) {
        return 0;
    }
}
