/*
 * Requests the sub large groups of a group for a role; the map built in the constructor is
 * returned as is, and onNetEnd returns 0, so the reply is not stored here.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetSubGroupScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public GetSubGroupScene(long roleId, long groupId) {
        params.put("roleId", roleId);
        params.put("groupId", groupId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/getsublargegroups";
    }

    @Override
    protected int onNetEnd(int netId, int errCode, String errMsg, JSONObject responseJson) {
        return 0;
    }

}
