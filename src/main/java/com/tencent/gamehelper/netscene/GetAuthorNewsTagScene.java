/*
 * Requests news tags for the user given by friendUserId; the response is not processed here.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetAuthorNewsTagScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<String, Object>();
    public GetAuthorNewsTagScene(long friendUserId) {
        params.put("friendUserId",friendUserId);
        // The game id is a fixed value rather than the account's current game, which several other
        // scenes read instead.
        params.put("gameId", 20004);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int loginCode, int httpCode, String errMsg, JSONObject responseJson) {
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/play/getauthornewstag";
    }
}
