/*
 * Requests the users who liked a moment, paged by fromId and fromTime, with apiVersion fixed at 1.
 * The reply is not processed in onNetEnd.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LikeListScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();

    public LikeListScene(long userId, long momentId, long fromId, long fromTime) {
        params.put("userId", userId);
        params.put("momentId", momentId);
        params.put("fromId", fromId);
        params.put("fromTime", fromTime);
        // Always sends apiVersion 1.
        params.put("apiVersion", 1);
    }

    @Override
    public String getSceneCmd() {
        return "/moment/likelist";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject data) {
        return 0;
    }
}
