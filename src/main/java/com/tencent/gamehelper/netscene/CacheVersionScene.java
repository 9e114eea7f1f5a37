/*
 * Sends a folder name and its cache version to /game/getbuttoncache; onNetEnd returns 0 for every
 * reply, so the response is not read here.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CacheVersionScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();

    public CacheVersionScene(String folder, int version) {
        params.put("folder", folder);
        params.put("cacheVersion", version);
    }

    @Override
    protected int onNetEnd(int respCode, int statusCode, String message, JSONObject response) {
        return 0;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/getbuttoncache";
    }
}
