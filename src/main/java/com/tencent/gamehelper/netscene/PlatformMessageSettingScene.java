/*
 * Requests the platform-level setting for one friend by user id; unlike GameMessageSettingScene it
 * carries no game or role, and onNetEnd returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PlatformMessageSettingScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public PlatformMessageSettingScene(String friendUserId) {
        params.put("friendUserId", friendUserId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/user/friendsetting";
    }

    @Override
    protected int onNetEnd(int netId, int errCode, String errMsg, JSONObject responseJson) {
        return 0;
    }

}
