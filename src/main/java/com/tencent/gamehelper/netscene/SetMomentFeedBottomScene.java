/*
 * Sends /moment/downmoment for one moment with the game id and the user id under the key cUserId.
 * The reply is not read and no local feed data is changed by this class.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SetMomentFeedBottomScene extends BaseNetScene {

    private Map<String, Object> params;

    public SetMomentFeedBottomScene(long userId, int gameId, long momentId) {
        params = new HashMap<>();
        params.put("gameId", gameId);
        params.put("cUserId", userId);
        params.put("momentId", momentId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/moment/downmoment";
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject data) {
        return 0;
    }
}
