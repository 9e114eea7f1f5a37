/*
 * Builds a request for the main roles of the given users in one game and adds the current platform
 * user id; the reply is not processed here, and onNetEnd returns 0.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GameMainRolesScene extends BaseNetScene {

    private Map<String, Object> params;

    public GameMainRolesScene(int gameId, String userIds) {
        AccountMgr.PlatformAccountInfo account = AccountMgr.getInstance().getPlatformAccountInfo();
        params = new HashMap<>();
        params.put("userId", account.userId);
        params.put("gameId", gameId);
        // userIds is sent as the single string the caller passed, without splitting or checking.
        params.put("userIds", userIds);
    }
    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/mainroles";
    }

    @Override
    protected int onNetEnd(int netId, int errCode, String errMsg, JSONObject responseJson) {
        return 0;
    }
}
