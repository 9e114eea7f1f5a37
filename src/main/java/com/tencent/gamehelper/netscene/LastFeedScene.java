/*
 * Requests the latest feed for a user in a game and scene; onNetEnd returns 0 without reading the
 * reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LastFeedScene extends BaseNetScene {

    private HashMap<String, Object> requestParams = new HashMap<String, Object>();


    /**
     * The three values are sent exactly as passed.
     */
    public LastFeedScene(int gameId, long userId, int scene) {
        requestParams.put("gameId", gameId);
        requestParams.put("userId", userId);
        requestParams.put("scene", scene);
    }


    @Override
    public String getSceneCmd() {
        return "/moment/getlastfeed";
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
