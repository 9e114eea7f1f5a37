/*
 * Requests the money config for a role and a game from the getmoneyconfig command. Both values are
 * stored in mParams when the scene is built and returned as they are, and the response is not
 * parsed here.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GameGetMoneyConfigScene extends BaseNetScene {

    private Map<String, Object> mParams = new HashMap<String, Object>();

    public GameGetMoneyConfigScene(long roleId, int gameId) {
        mParams.put("roleId", roleId);
        mParams.put("gameId", gameId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return mParams;
    }

    @Override
    public String getSceneCmd() {
        return "/game/getmoneyconfig";
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject response) {
        return 0;
    }
}
