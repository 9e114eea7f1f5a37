/*
 * Builds the /live/balance request for the current user and one game, ignoring the response.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.utils.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LiveRoomBalanceScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap();

    public String getSceneCmd() {
        return "/live/balance";
    }

    @Override
    protected int onNetEnd(int result, int returnCode, String returnMsg, JSONObject data) {
        return 0;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    public LiveRoomBalanceScene(int gameId) {
        // Both values are concatenated with an empty string, so they are sent as strings. For
        // example, gameId 7 goes out as "7".
        this.params.put("userId", Util.getUserId() + "");
        this.params.put("gameId", gameId + "");
    }
}
