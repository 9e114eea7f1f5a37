/*
 * Bundles the game id, user id and an int scene value, all stored unchanged at construction, into
 * the parameters for the last-feed command. The response is not processed here.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取最新feed
 */
public class GetLastFeedScene extends BaseNetScene {

    private HashMap<String, Object> params = new HashMap<>();

    public GetLastFeedScene(int gameId, long userId, int scene) {
        params.put("gameId", gameId);
        params.put("userId", userId);
        params.put("scene", scene);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int loginCode, int httpCode, String errMsg, JSONObject responseJson) {
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/moment/getlastfeed";
    }
}
