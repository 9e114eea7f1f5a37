/*
 * Sends game and user ids, a topicIdList string passed through as given, fromId, fromIds and
 * fromTime, a sort type and a preference-derived apiVersion to /moment/getmomentsbytopicids.
 * onNetEnd always returns 0.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.global.AppPrefsCache;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TopicMomentsByIdsScene extends BaseNetScene {
    private Map<String, Object> requestParams = new HashMap<>();

    public TopicMomentsByIdsScene(int gameId, long userId, String topicIdList, long fromId, long fromTime, String fromIds, int sortType) {
        requestParams.put("gameId", gameId);
        requestParams.put("userId", userId);
        requestParams.put("topicIdList", topicIdList);
        requestParams.put("fromId", fromId);
        requestParams.put("fromIds", fromIds);
        requestParams.put("fromTime", fromTime);
        // Evaluated once at construction: 1 when MOMENT_UI_TYPE equals 1 and otherwise 0, so a
        // stored 2 still sends 0.
        requestParams.put("apiVersion", (AppPrefsCache.getInstance().getInt2("MOMENT_UI_TYPE") == 1) ? 1 : 0);
        requestParams.put("sortType", sortType);
    }

    @Override
    public String getSceneCmd() {
        return "/moment/getmomentsbytopicids";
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
