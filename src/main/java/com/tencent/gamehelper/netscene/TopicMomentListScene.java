/*
 * Requests moments for one topic under /moment/topicmomentlist, with fromId, fromIds and fromTime,
 * a sort type and an apiVersion read from saved preferences. The reply is not processed here.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.global.AppPrefsCache;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 话题对应moment列表
 */
public class TopicMomentListScene extends BaseNetScene {
    private Map<String, Object> requestParams = new HashMap<>();

    public TopicMomentListScene(int gameId, long userId, long topicId, long fromId, long fromTime, String fromIds, int sortType) {
        requestParams.put("gameId", gameId);
        requestParams.put("userId", userId);
        requestParams.put("topicId", topicId);
        requestParams.put("fromId", fromId);
        requestParams.put("fromIds", fromIds);
        requestParams.put("fromTime", fromTime);
        // apiVersion is 1 only when the MOMENT_UI_TYPE preference is exactly 1, and 0 for any
        // other stored value. It is read once at construction, so later preference changes do not
        // affect this instance.
        requestParams.put("apiVersion", (AppPrefsCache.getInstance().getInt2("MOMENT_UI_TYPE") == 1) ? 1 : 0);
        requestParams.put("sortType", sortType);
    }

    @Override
    public String getSceneCmd() {
        return "/moment/topicmomentlist";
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
