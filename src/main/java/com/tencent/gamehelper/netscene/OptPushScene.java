/*
 * Sends a push-setting switch request for a game, with the user id and token of the current
 * platform account. The reply is not used and onNetEnd returns 0.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 切换推送
 */
public class OptPushScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();

    public OptPushScene(String gameId) {
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        // Account details are read when the scene is built, so the scene carries the account that
        // was current at construction.
        params.put("userId", platformAccountInfo.userId);
        params.put("token", platformAccountInfo.token);
        params.put("gameId", gameId);
    }

    @Override
    public String getSceneCmd() {
        return "/user/optpush";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int result, int returnCode, String returnMsg, JSONObject data) {
        return 0;
    }
}
