/*
 * Requests "/game/getgameclock" for one user id, which the constructor stores in the map; onNetEnd
 * discards the result and returns 0.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 获取游戏时钟
 */
public class GameClockScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public GameClockScene(long userId) {
        // The id is boxed as a Long when it is stored.
        this.params.put("userId", userId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/getgameclock";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    @Override
    protected int onNetEnd(int errCode, int errSubCode, String msg, JSONObject data) {

        return 0;
    }
}
