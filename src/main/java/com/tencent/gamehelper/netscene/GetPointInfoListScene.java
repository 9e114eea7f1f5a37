/*
 * Requests the point info list for one event of a game; the constructor's evenId is sent under the
 * key eId, and onNetEnd returns 0 without reading the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetPointInfoListScene extends BaseNetScene {

    Map<String, Object> params = new HashMap<>();

    public GetPointInfoListScene(int gameId, int evenId) {
        params.put("gameId",gameId);
        params.put("eId", evenId);
    }


    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/getpointinfolist";
    }

    @Override
    protected int onNetEnd(int netId, int errCode, String errMsg, JSONObject responseJson) {
        return 0;
    }
}
