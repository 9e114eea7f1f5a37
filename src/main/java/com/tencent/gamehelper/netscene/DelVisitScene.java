/*
 * Sends /user/delvisit for a visit record identified by user, friend and timestamp strings.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

public class DelVisitScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public DelVisitScene(String userId, String friendUserId, String timeStamp) {
        params.put("userId", userId);
        params.put("friendUserId", friendUserId);
        params.put("time", timeStamp);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    /**
     * The longer form also sends traceless as 1 or 0 and a fixed visit=1; the three-argument form
     * sends neither key.
     */
    public DelVisitScene(String userId, String friendUserId, String timeStamp, boolean traceless) {
        params.put("userId", userId);
        params.put("friendUserId", friendUserId);
        params.put("time", timeStamp);
        params.put("traceless", traceless ? 1:0);
        params.put("visit", 1);
    }

    @Override
    public String getSceneCmd() {
        return "/user/delvisit";
    }
}
