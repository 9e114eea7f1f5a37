/*
 * Requests the list of forwards of a moment from "/moment/forwardlist", paged by fromId and
 * fromTime. onNetEnd ignores the response and returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MomentForwardListScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public MomentForwardListScene(long userId, long momentId, long fromId, long fromTime) {
        params.put("userId", userId);
        params.put("momentId", momentId);
        params.put("fromId", fromId);
        params.put("fromTime", fromTime);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject response) {
        return 0;
    }


    @Override
    public String getSceneCmd() {
        return "/moment/forwardlist";
    }
}
