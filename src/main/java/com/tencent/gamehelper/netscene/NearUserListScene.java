/*
 * Collects a user id, two latitude/longitude pairs and optional filter and region JSON into a
 * parameter map, exposed with the /near/getuserlist command; onNetEnd does no work on the reply
 * and always returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *获取附近列表的
 */
public class NearUserListScene extends BaseNetScene {
    private Map<String, Object> requestParams = new HashMap<>();

    public NearUserListScene(String userId, double latitude, double longitude, double cLatitude,
                             double cLongitude, JSONObject filter, JSONArray region) {
        requestParams.put("userId", userId);
        requestParams.put("latitude", latitude);
        requestParams.put("longitude", longitude);
        requestParams.put("cLatitude", cLatitude);
        requestParams.put("cLongitude", cLongitude);
        // Filter and region are sent as JSON text through toString. When either is null its key is
        // left out of the map entirely, so the request carries no entry rather than a null value.
        if (filter != null)
            requestParams.put("filter", filter.toString());
        if (region != null)
            requestParams.put("region", region.toString());
    }

    @Override
    public String getSceneCmd() {
        return "/near/getuserlist";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject responseJson) {
        return 0;
    }
}
