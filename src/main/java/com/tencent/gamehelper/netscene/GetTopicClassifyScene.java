/*
 * Requests all topic label lists for a game, using the gameId, userId and token the caller passes
 * in. onNetEnd is overridden to return 0 without reading the response.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetTopicClassifyScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();
    public GetTopicClassifyScene(int gameId, long userId, String token) {
        params.put("gameId", gameId);
        params.put("userId", userId);
        params.put("token", token);
    }
    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/moment/getalltopiclabellist";
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject rsp) {
        return 0;
    }
}
