/*
 * Reports a share action, with its source, game and target id, to "/user/sharecallback" and
 * ignores the response.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShareEarnCoinScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public ShareEarnCoinScene(int source, String action, int gameId, String id) {
        params.put("source", source);
        params.put("action", action);
        params.put("gameId", gameId);
        params.put("id", id);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/user/sharecallback";
    }

    @Override
    protected int onNetEnd(int type, int errorCode, String msg, JSONObject responseData) {
        // There is no success check. The result is discarded whatever the server returns.
        return 0;
    }
}
