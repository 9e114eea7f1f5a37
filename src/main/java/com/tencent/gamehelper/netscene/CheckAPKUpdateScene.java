/*
 * Sends the getpkg command with a game id and a version code. Both values are fixed at
 * construction, and onNetEnd returns 0 without reading the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CheckAPKUpdateScene extends BaseNetScene {
    private Map<String,Object> params = new HashMap<>();

    public CheckAPKUpdateScene(int gameId,int versionCode) {
        params.put("gameId",gameId);
        params.put("versionCode",versionCode);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/getpkg";
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject reponse) {
        return 0;
    }
}
