/*
 * Requests every topic label for a game, using the user id and token the caller passes in rather
 * than reading them from the account manager.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TopicLabelListScene extends BaseNetScene
{
    private Map<String, Object> params = new HashMap();

    public TopicLabelListScene(int gameId, long userId, String token) {
        params.put("gameId", Integer.valueOf(gameId));
        params.put("userId", userId);
        params.put("token", token);
    }

    @Override
    public String getSceneCmd() {
        return "/moment/getalltopiclabellist";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errCode, int errSubCode, String msg, JSONObject data) {
        // Ignores the reply and returns 0.
        return 0;
    }
}
