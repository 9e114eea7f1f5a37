/*
 * Requests the user coins data, taking the user id as a string rather than a number. The reply is
 * not read here, and onNetEnd returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserCoinsScene extends BaseNetScene
{
    private Map<String, Object> params = new HashMap();

    public UserCoinsScene(String userId) {
        params.put("userId", userId);
    }

    @Override
    public String getSceneCmd() {
        return "/user/getusercoins";
    }

    @Override
    protected Map<String, Object> getRequestParams()
    {
        return params;
    }

    @Override
    protected int onNetEnd(int errCode, int errSubCode, String msg, JSONObject data)
    {
        return 0;
    }
}
