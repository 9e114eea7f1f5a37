/*
 * Sends the optpush command for one game. The user id and token come from the current platform
 * account.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FocusZoneScene extends BaseNetScene {
    private Map<String,Object> params = new HashMap<>();

    public FocusZoneScene(String gameId) {
        // The account is read once here, so the request carries the credentials current at
        // construction time.
        AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId",accountInfo.userId);
        params.put("token",accountInfo.token);
        // gameId is a String here, while the other scenes in this package pass an int.
        params.put("gameId",gameId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/user/optpush";
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject reponse) {
        return 0;
    }
}
