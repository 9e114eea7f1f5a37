/*
 * Requests game clock data from /game/getgameclock with a single numeric id parameter; the reply
 * is not parsed here, and onNetEnd returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetAlarmClockScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public GetAlarmClockScene(long gameId) {
        params.put("userId", gameId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/getgameclock";
    }

    @Override
    protected int onNetEnd(int respCode, int statusCode, String message, JSONObject response) {
        return 0;
    }

}
