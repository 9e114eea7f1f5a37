/*
 * Sends the grabmoney command for one moneyId on behalf of a role in a game. The three parameters
 * are fixed in the constructor, getRequestParams returns that same map, and onNetEnd returns 0
 * without reading the response.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GameGrabMoneyScene extends BaseNetScene {

    private Map<String, Object> mParams = new HashMap<String, Object>();

    public GameGrabMoneyScene(long roleId, int gameId, String moneyId) {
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
        return "/game/grabmoney";
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject response) {
        return 0;
    }

}
