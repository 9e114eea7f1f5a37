package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One page of the user's red-packet exchange orders in a game; lastIndex is the cursor returned by
 * the previous page (0 first). The response data holds "lastIndex" and "list".
 */
public class ExchangeListScene extends NetScene {
    private final Map<String, Object> params = new HashMap<>();

    public ExchangeListScene(int gameId, int lastIndex) {
        params.put("gameId", gameId);
        params.put("lastIndex", lastIndex);
    }

    @Override
    public String getSceneCmd() {
        return "/game/exchangelist";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int result, int returnCode, String returnMsg, JSONObject response) {
        return 0;
    }
}
