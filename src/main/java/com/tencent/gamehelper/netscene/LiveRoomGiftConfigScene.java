/*
 * Builds the /live/giftconfig request for the current user and one game; onNetEnd only returns 0.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.utils.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LiveRoomGiftConfigScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap();

    public String getSceneCmd() {
        return "/live/giftconfig";
    }

    @Override
    protected int onNetEnd(int result, int returnCode, String returnMsg, JSONObject data) {
        return 0;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    public LiveRoomGiftConfigScene(int gameId) {
        // Appending an empty string turns both ids into strings before they enter the map.
        this.params.put("userId", Util.getUserId() + "");
        this.params.put("gameId", gameId + "");
    }
}
