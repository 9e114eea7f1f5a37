/*
 * Requests a geo map from the getgeomap command for a role at a given longitude and latitude,
 * together with the user id and token given by the caller.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DistanceGeoMapScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public DistanceGeoMapScene(String userId, String token, long roleId, double longitude, double latitude) {
        params.put("userId", userId);
        // The token argument is sent under the key named key, not under token as in the scenes
        // that read the account themselves.
        params.put("key", token);
        params.put("roleId", roleId);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/user/getgeomap";
    }

    @Override
    protected int onNetEnd(int errType, int retCode, String errMsg, JSONObject reponse) {
        return 0;
    }
}
