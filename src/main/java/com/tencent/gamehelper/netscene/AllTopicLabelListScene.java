/*
 * Requests the full topic label list for a game and user, sending the current platform account
 * token. The response is not processed here, because onNetEnd only returns 0.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AllTopicLabelListScene extends BaseNetScene {
    protected Map<String, Object> params = new HashMap<>();

    public AllTopicLabelListScene(int gameId, long userId) {
        params.put("gameId", gameId);
        params.put("userId", userId);
        // The token is read once, at construction, so a later token change does not affect this
        // instance.
        params.put("token", AccountMgr.getInstance().getPlatformAccountInfo().token);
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
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject data) {
        return 0;
    }
}
