/*
 * Requests the news configuration for one button of a game. The arguments are stored in fields,
 * and a new parameter map is built on each request.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NewsConfigScene extends BaseNetScene {

    private long createTime;
    private int gameId;
    private int flag;
    private int buttonId;

    public NewsConfigScene(int gameId, int buttonId, int flag) {
        this.gameId = gameId;
        this.buttonId = buttonId;
        this.flag = flag;
        createTime = System.currentTimeMillis();
    }

    @Override
    public String getSceneCmd() {
        return "/game/newsconfig";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        // A new map is built on every call, so repeated reads never share state; only gameId and
        // buttonId are placed in it.
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", gameId);
        params.put("buttonId", buttonId);
        return params;
    }

    @Override
    protected int onNetEnd(int sceneId, int errCode, String errMsg, JSONObject jsonObject) {
        return 0;
    }
}
