/*
 * Sends a user id and an avatars string to the /user/adjustavatar command, with the parameter map
 * built once in the constructor and handed back unchanged for each request.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdjustAvatarScene extends BaseNetScene{
    private Map<String, Object> params = new HashMap<>();

    public AdjustAvatarScene(String userId, String avatars) {
        params.put("userId", userId);
        params.put("avatars", avatars);
    }

    @Override
    public String getSceneCmd() {
        return "/user/adjustavatar";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    /**
     * Both errors and the response body are ignored here.
     */
    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject rspJson) {

        return 0;
    }
}
