/*
 * Sends the getmymoneyinfo command with only a game id. No role or user id is added, and onNetEnd
 * returns 0 without processing the response.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GameGetMyMoneyInfoScene extends BaseNetScene {

    private Map<String, Object> mParams = new HashMap<String, Object>();

    public GameGetMyMoneyInfoScene(int gameId) {
        mParams.put("gameId", gameId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return mParams;
    }

    @Override
    public String getSceneCmd() {
        return "/game/getmymoneyinfo";
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject response) {
        return 0;
    }
}
