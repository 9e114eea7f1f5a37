/*
 * Sets shield and mute for one friend at platform level; both are ints sent exactly as passed with
 * no range check, and onNetEnd returns 0 without reading the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PlatformSetMessageScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public PlatformSetMessageScene(String friendUserId, int shield, int mute) {
        params.put("friendUserId", friendUserId);
        params.put("shield", shield);
        params.put("mute", mute);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        // PlatformMessageSettingScene reads this setting through friendsetting.
        return "/user/setfriend";
    }

    @Override
    protected int onNetEnd(int netId, int errCode, String errMsg, JSONObject responseJson) {
        return 0;
    }
}
