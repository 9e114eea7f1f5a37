/*
 * Sends a keyword search with a page number; the game id is the fixed constant below rather than a
 * parameter, and the reply is not processed here.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 搜索协议
 */
public class GameSearchInfoScene extends BaseNetScene {

    private Map<String, Object> param = new HashMap<>();

    public GameSearchInfoScene(String keyword, int page) {
        param.put("keyword", keyword);
        // Page is sent as given, without the plus one the league scenes apply.
        param.put("page", page);
        param.put("gameId", 20004);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return param;
    }

    @Override
    public String getSceneCmd() {
        return "/game/searchinfo";
    }

    @Override
    protected int onNetEnd(int netId, int errCode, String errMsg, JSONObject responseJson) {
        return 0;
    }
}
