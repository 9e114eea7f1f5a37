/*
 * Requests the server list for a game, using the current platform account's userId and token from
 * AccountMgr.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ZoneListScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/server";
    }

    public ZoneListScene(int gameId) {
        // Credentials are captured at construction, so a scene built before a login change sends
        // the old token.
        AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", accountInfo.userId);
        params.put("token", accountInfo.token);
        params.put("gameId", gameId);
    }

    @Override
    protected int onNetEnd(int i, int i1, String s, JSONObject jsonObject) {
        // The reply is not parsed here, and 0 is always returned.
        return 0;
    }
}
