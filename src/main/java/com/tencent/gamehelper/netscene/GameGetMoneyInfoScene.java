/*
 * Requests details for one moneyId, for a role and a game, from the getmoneyinfo command. The
 * parameters are set once in the constructor, and onNetEnd returns 0 without handling the
 * response.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GameGetMoneyInfoScene extends BaseNetScene {

    private Map<String, Object> mParams = new HashMap<String, Object>();

    public GameGetMoneyInfoScene(long roleId, int gameId, String moneyId) {
        mParams.put("roleId", roleId);
        mParams.put("gameId", gameId);
        mParams.put("moneyId", moneyId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return mParams;
    }

    @Override
    public String getSceneCmd() {
        return "/game/getmoneyinfo";
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject response) {
        return 0;
    }
}
