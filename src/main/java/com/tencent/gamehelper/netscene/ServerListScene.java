/*
 * Requests the server list for one game from "/game/server", with parameters fixed at construction
 * and the response ignored.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ServerListScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<String, Object>();

    /**
     * userId, token and gameId are captured once here, so every send of this instance reuses them.
     */
    public ServerListScene(int gameId) {
        AccountMgr.PlatformAccountInfo platformAccount = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", platformAccount.userId);
        params.put("token", platformAccount.token);
        params.put("gameId", gameId);
    }

    @Override
    public String getSceneCmd() {
        return "/game/server";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String msg, JSONObject responseObj) {
        // Returns 0 for any result; the response body is not read.
        return 0;
    }
}
