/*
 * Sends the user's location and role to the geo map command; onNetEnd ignores the reply and
 * returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 定位
 */
public class GeoMapScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();

    public GeoMapScene(String userId, String token, long f_roleId, double longitude, double latitude) {
        params.put("userId", userId);
        // The token argument is sent under the key named key.
        params.put("key", token);
        params.put("roleId", f_roleId);
        // Coordinates go in as doubles, exactly as the caller passes them.
        params.put("longitude", longitude);
        params.put("latitude", latitude);
    }

    @Override
    public String getSceneCmd() {
        return "/user/getgeomap";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int result, int returnCode, String returnMsg, JSONObject data) {
        return 0;
    }
}
