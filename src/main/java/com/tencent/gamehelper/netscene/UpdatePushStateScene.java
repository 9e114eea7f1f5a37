/*
 * Turns push notifications for one game on or off for the current platform account. It sends the
 * account's userId and token from AccountMgr along with the game id and an on/off flag.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UpdatePushStateScene extends BaseNetScene {
    private Map<String,Object> params = new HashMap<>();
    public UpdatePushStateScene(String gameId, boolean isOn) {
        // Credentials are read once here, and the account info must be non-null when the scene is
        // built, since its fields are read directly.
        AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", accountInfo.userId);
        params.put("token", accountInfo.token);
        params.put("gameId", gameId);
        // The boolean is sent as the string "on" or "off".
        if (isOn) {
            params.put("optPush", "on");
        }else {
            params.put("optPush", "off");
        }
    }
    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }
    @Override
    public String getSceneCmd() {
        return "/user/updateoptpushstate";
    }

    @Override
    protected int onNetEnd(int i, int i1, String s, JSONObject jsonObject) {
        // The reply is ignored and 0 returned.
        return 0;
    }
}
