/*
 * Requests the square tag list from "/moment/squaretags" with a fixed game id. The response is not
 * processed here.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SquareTagsScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public SquareTagsScene() {
        // The game id is hard-coded rather than taken from the current account.
        params.put("gameId", 20004);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/moment/squaretags";
    }

    @Override
    protected int onNetEnd(int type, int errorCode, String msg, JSONObject responseData) {
        return 0;
    }
}
