/*
 * Sends a role id and its display type string to "/play/setrolecarddisplay". No user id or token
 * is added here.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SetRoleCardDefaultDisplayTypeScene extends BaseNetScene{

    private Map<String, Object> params = new HashMap<>();


    public SetRoleCardDefaultDisplayTypeScene(long roleId, String displayType) {
        params.put("roleId", roleId);
        params.put("displayType", displayType);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int type, int errorCode, String msg, JSONObject responseData) {
        // Delegates unchanged, so the base scene handles the result.
        return super.onNetEnd(type, errorCode, msg, responseData);
    }

    @Override
    public String getSceneCmd() {
        return "/play/setrolecarddisplay";
    }
}
