/*
 * Queries /moment/querybindgossipgi for one moment. The constructor stores the moment id in the
 * map that getRequestParams returns, and onNetEnd returns 0 without reading the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 动态绑定查询
 */
public class QueryBindGossipgiScene extends BaseNetScene {

    private Map<String, Object> params;

    public QueryBindGossipgiScene(long momentId) {
        params = new HashMap<String, Object>();
        // The id is sent as a boxed Long under momentId.
        params.put("momentId", Long.valueOf(momentId));
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/moment/querybindgossipgi";
    }

    @Override
    protected int onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject data) {
        return 0;
    }
}
