/*
 * Builds the game/setgameclock request. The constructor copies all ten arguments into one map
 * under their own names, boxing the numbers, and getRequestParams returns that map. The response
 * is ignored.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SetAlarmClockScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap();

    public String getSceneCmd() {
        return "game/setgameclock";
    }

    @Override
    protected int onNetEnd(int result, int returnCode, String returnMsg, JSONObject data) {
        return 0;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    /**
     * Every argument is stored as given, including null strings, with no range check and no check
     * that time and deadline are in order.
     */
    public SetAlarmClockScene(String userId, int gameId, long clockId, long time, long deadline, int type, String title, String content, String url, int status) {
        this.params.put("userId", userId);
        this.params.put("gameId", Integer.valueOf(gameId));
        this.params.put("clockId", Long.valueOf(clockId));
        this.params.put("time", Long.valueOf(time));
        this.params.put("deadline", Long.valueOf(deadline));
        this.params.put("type", Integer.valueOf(type));
        this.params.put("title", title);
        this.params.put("content", content);
        this.params.put("url", url);
        this.params.put("status", Integer.valueOf(status));
    }
}
