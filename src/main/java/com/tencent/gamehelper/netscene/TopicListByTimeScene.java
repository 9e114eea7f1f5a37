/*
 * Sends game, user and tag ids together with fromId and fromTime to /moment/topiclistbytime;
 * onNetEnd leaves the reply unprocessed and returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TopicListByTimeScene extends BaseNetScene {
    private Map<String, Object> requestParams = new HashMap<>();

    /**
     * All five values are boxed into the map as they are given, with no range checks.
     */
    public TopicListByTimeScene(int gameId, long userId, long tagId, long fromId, long fromTime) {
        requestParams.put("gameId", gameId);
        requestParams.put("userId", userId);
        requestParams.put("tagId", tagId);
        requestParams.put("fromId", fromId);
        requestParams.put("fromTime", fromTime);
    }

    @Override
    public String getSceneCmd() {
        return "/moment/topiclistbytime";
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
