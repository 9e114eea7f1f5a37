/*
 * Requests a friend's latest moment for a game and scene; onNetEnd returns 0 without reading the
 * reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LastMomentScene extends BaseNetScene {

    private HashMap<String, Object> requestParams = new HashMap<String, Object>();

    /**
     * Delegates with apiVersion 0, so the request carries no apiVersion key.
     */
    public LastMomentScene(int gameId, long friendUserId, int scene) {
        this(gameId, friendUserId, scene, 0);
    }

    public LastMomentScene(int gameId, long friendUserId, int scene, int apiVersion) {
        requestParams.put("gameId", gameId);
        requestParams.put("scene", scene);
        requestParams.put("friendUserId", friendUserId);
        // Only a positive version is added; 0 or a negative value leaves the key out.
        if (apiVersion > 0) {
            requestParams.put("apiVersion", apiVersion);
        }
    }

    @Override
    public String getSceneCmd() {
        return "/moment/getlastmoment";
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
