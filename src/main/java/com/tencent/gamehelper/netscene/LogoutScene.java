/*
 * Sends a logout request with the userId and token read from AccountMgr's platform account info
 * when the scene is constructed, so values changed afterwards are not sent; onNetEnd ignores the
 * result and returns 0.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LogoutScene extends BaseNetScene {

    private Map<String, Object> params;

    public LogoutScene() {
        params = new HashMap<String, Object>();
        AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", info.userId);
        params.put("token", info.token);
    }

    @Override
    public String getSceneCmd() {
        return "/user/logout";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int error, int errorCode, String msg, JSONObject response) {
        return 0;
    }
}
