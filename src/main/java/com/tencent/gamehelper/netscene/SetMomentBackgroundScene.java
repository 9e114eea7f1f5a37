/*
 * Builds the /moment/setbgpic request from a user id, a game id and an image string. They are
 * stored in a map that getRequestParams returns unchanged, and onNetEnd returns 0 without reading
 * the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SetMomentBackgroundScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap();

    public String getSceneCmd() {
        return "/moment/setbgpic";
    }

    @Override
    protected int onNetEnd(int result, int returnCode, String returnMsg, JSONObject data) {
        return 0;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    public SetMomentBackgroundScene(String userId, int gameId, String image) {
        this.params.put("userId", userId);
        this.params.put("gameId", Integer.valueOf(gameId));
        this.params.put("image", image);
    }
}
