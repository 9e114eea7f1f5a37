/*
 * Requests the getmoneyreceiverlist command for one moneyId, together with the role id, game id
 * and lastIndex.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GameGetMoneyReceiverListScene extends BaseNetScene {

    private Map<String, Object> mParams = new HashMap<String, Object>();

    public GameGetMoneyReceiverListScene(long roleId, int gameId, String moneyId, int lastIndex) {
        mParams.put("roleId", roleId);
        mParams.put("gameId", gameId);
        mParams.put("moneyId", moneyId);
        // The map is filled only in the constructor, so each different lastIndex needs a new
        // scene.
        mParams.put("lastIndex", lastIndex);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return mParams;
    }

    @Override
    public String getSceneCmd() {
        return "/game/getmoneyreceiverlist";
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject response) {
        return 0;
    }
}
