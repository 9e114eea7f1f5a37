/*
 * Requests the list of forwards of a moment, paged by fromId and fromTime. No game id is sent, and
 * onNetEnd does not process the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ForwardListScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();

    public ForwardListScene(long userId, long momentId, long fromId, long fromTime) {
        params.put("userId", userId);
        params.put("momentId", momentId);
        params.put("fromId", fromId);
        // fromId and fromTime are the paging cursor and are sent exactly as passed.
        params.put("fromTime", fromTime);
    }

    @Override
    public String getSceneCmd() {
        return "/moment/forwardlist";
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
