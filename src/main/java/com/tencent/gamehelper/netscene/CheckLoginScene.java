/*
 * Builds a login-check request from the current platform account's user id and token, both read
 * once at construction; the response is not processed here.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CheckLoginScene extends BaseNetScene{

    Map<String, Object> params = new HashMap<String, Object>();

    public CheckLoginScene() {
        AccountMgr.PlatformAccountInfo account = AccountMgr.getInstance().getPlatformAccountInfo();
        // Without account info the map stays empty, and getRequestParams returns it with no userId
        // or token.
        if (account != null) {
            params.put("userId", account.userId);
            params.put("token", account.token);
        }
    }

    @Override
    public String getSceneCmd() {
        return "/user/checklogin";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int loginCode, int httpCode, String errMsg, JSONObject responseJson) {
        return 0;
    }
}
