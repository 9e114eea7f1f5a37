/*
 * Requests the hot topic list for a game, user and tag. The fromIds string is passed through
 * unchanged to continue paging. onNetEnd does nothing with the response.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HotTopicListScene2 extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();

    public HotTopicListScene2(int gameId, long userId, long tagId, String fromIds) {
        params.put("gameId", gameId);
        params.put("userId", userId);
        params.put("tagId", tagId);
        // fromIds is sent as given, including null.
        params.put("fromIds", fromIds);
    }

    @Override
    public String getSceneCmd() {
        return "/moment/hottopiclist";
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
