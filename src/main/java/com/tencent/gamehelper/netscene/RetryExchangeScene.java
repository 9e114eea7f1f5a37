/*
 * Builds the /game/retryexchange request for one order of one game role.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RetryExchangeScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap();

    public String getSceneCmd() {
        return "/game/retryexchange";
    }

    @Override
    protected int onNetEnd(int result, int returnCode, String returnMsg, JSONObject data) {
        // Returns the result it received rather than a fixed 0, so a non-zero result passes
        // straight back to the base class.
        return result;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    public RetryExchangeScene(int gameId, long roleId, String orderId) {
        this.params.put("gameId", Integer.valueOf(gameId));
        this.params.put("roleId", Long.valueOf(roleId));
        this.params.put("orderId", orderId);
    }
}
