/*
 * Requests the point info list for a game id and an eId, both sent as given.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PointInfoListScene extends BaseNetScene
{
    Map<String, Object> params = new HashMap();

    public PointInfoListScene(int gameId, int eId) {
        params.put("gameId", gameId);
        params.put("eId", eId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/getpointinfolist";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errCode, int errSubCode, String msg, JSONObject data) {
        // Returns 0 without reading the response, so this scene stores nothing from the reply.
        return 0;
    }
}
