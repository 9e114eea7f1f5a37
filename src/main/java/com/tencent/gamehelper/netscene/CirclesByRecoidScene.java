/*
 * Requests circles for a recoId and a game from the circlesbyrecoid command. Both parameters are
 * stored once in the constructor and returned by getRequestParams, and onNetEnd does no parsing.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CirclesByRecoidScene extends BaseNetScene {
    private Map<String,Object> params = new HashMap<>();

    public CirclesByRecoidScene(int gameId,long recoId) {
        params.put("gameId",gameId);
        params.put("recoId",recoId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/moment/circlesbyrecoid";
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject reponse) {
        return 0;
    }
}
