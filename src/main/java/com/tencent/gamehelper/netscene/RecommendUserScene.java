/*
 * Sends a game id with the /play/getrecommenduser command; the base scene reads the map and the
 * command, and onNetEnd always returns 0 without reading the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取推荐玩家列表
 */

public class RecommendUserScene extends BaseNetScene {
    private Map<String, Object> requestParams = new HashMap<>();

    public RecommendUserScene(int gameId) {
        requestParams.put("gameId", gameId);
    }

    @Override
    public String getSceneCmd() {
        return "/play/getrecommenduser";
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
