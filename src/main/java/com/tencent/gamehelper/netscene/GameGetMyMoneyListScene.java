/*
 * Requests the getmymoneylist command for a role and a game, with a type value and lastIndex. All
 * four values are stored once at construction, and the reply is not parsed here.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GameGetMyMoneyListScene extends BaseNetScene {

    private Map<String, Object> mParams = new HashMap<String, Object>();

    public GameGetMyMoneyListScene(long roleId, int gameId, int type, int lastIndex) {
        mParams.put("roleId", roleId);
        mParams.put("gameId", gameId);
        mParams.put("type", type);
        // Each different type or lastIndex needs a new scene, because the map is filled only here.
        mParams.put("lastIndex", lastIndex);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return mParams;
    }

    @Override
    public String getSceneCmd() {
        return "/game/getmymoneylist";
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject response) {
        return 0;
    }
}
