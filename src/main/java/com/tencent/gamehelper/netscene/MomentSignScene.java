/*
 * Sends a moment sign request with user, game, type and a path list; onNetEnd returns 0 without
 * reading the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 签名
 */
public class MomentSignScene extends BaseNetScene {

    private Map<String, Object> requestParams = new HashMap<String, Object>();


    /**
     * pathList is a single string passed through unchanged, and userId is a String here.
     */
    public MomentSignScene(String userId, int gameId, int type, String pathList) {
        requestParams.put("userId", userId);
        requestParams.put("gameId", gameId);
        requestParams.put("type", type);
        requestParams.put("pathList", pathList);
    }


    @Override
    public String getSceneCmd() {
        return "/moment/sign";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }

    @Override
    protected int onNetEnd(int reqType, int errCode, String errMsg, JSONObject reponse) {
        return 0;
    }
}
