/*
 * Requests the replies under one comment through /moment/subcommentlist, passing fromIds, fromTime
 * and nextParam as given; onNetEnd returns 0 without touching the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取moment回复列表
 */
public class SubCommentListScene extends BaseNetScene {
    private Map<String, Object> requestParams = new HashMap<>();

    public SubCommentListScene(long commentId, String fromIds, long fromTime, String nextParam) {
        requestParams.put("commentId", commentId);
        requestParams.put("fromIds", fromIds);
        requestParams.put("fromTime", fromTime);
        requestParams.put("nextParam", nextParam);
    }

    /**
     * Adds the key to the same map that getRequestParams returns, so every later read of that map
     * includes it. Calling this twice keeps the last value.
     */
    public void setTopCommentId(long topCommentId) {
        requestParams.put("topCommentId", topCommentId);
    }

    @Override
    public String getSceneCmd() {
        return "/moment/subcommentlist";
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
