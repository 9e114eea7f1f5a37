/*
 * Sends a user id and a single avatar string to the /user/delavatar command, with parameters fixed
 * at construction and returned as the same map on each request.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DelAvatarScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public DelAvatarScene(String userId, String avatar) {
        params.put("userId", userId);
        params.put("avatar", avatar);
    }

    @Override
    public String getSceneCmd() {
        return "/user/delavatar";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    /**
     * Errors and the response body are both ignored.
     */
    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject rspJson) {
        return 0;
    }
}
