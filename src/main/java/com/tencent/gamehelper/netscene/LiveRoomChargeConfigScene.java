/*
 * Builds the /live/chargeconfig request for the current user and one game, with no response
 * handling.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.utils.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LiveRoomChargeConfigScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap();

    public String getSceneCmd() {
        return "/live/chargeconfig";
    }

    @Override
    protected int onNetEnd(int result, int returnCode, String returnMsg, JSONObject data) {
        return 0;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    public LiveRoomChargeConfigScene(int gameId) {
        // userId is turned into a string here, while gameId stays a boxed Integer rather than
        // being converted to a string.
        this.params.put("userId", Util.getUserId() + "");
        this.params.put("gameId", Integer.valueOf(gameId));
    }
}
