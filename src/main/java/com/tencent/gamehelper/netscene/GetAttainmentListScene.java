/*
 * Requests an attainment list for a game, user and role, starting from the given fromTime. All
 * four values are stored unchanged at construction, and the response is not processed here.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetAttainmentListScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap();

    public GetAttainmentListScene(int gameId, String userId, long roleId, long fromTime)
    {
        params.put("gameId", gameId);
        params.put("userId", userId);
        params.put("roleId", roleId);
        params.put("fromTime", fromTime);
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
        return "/play/getsmobaattainmentlist";
    }
}
