/*
 * Packs an image index and a game id into a parameter map and exposes it, with the /near/delimage
 * command, to the base scene that sends it.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 *删除附近资料中的图片
 */
public class DelImageScene extends BaseNetScene {
    private HashMap<String, Object> requestParams = new HashMap<>();

    public DelImageScene(int index, int gameId) {
        requestParams.put("index", index);
        requestParams.put("gameId", gameId);
    }

    @Override
    public String getSceneCmd() {
        return "/near/delimage";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }

    /**
     * Reads neither the error fields nor the reply and always returns 0.
     */
    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject responseJson) {
        return 0;
    }
}
