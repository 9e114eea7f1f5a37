/*
 * Sends a refresh token to "/user/refreshweixintoken" and reacts only to two error codes in the
 * reply. The reloginOnFailed choice is fixed at construction.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.ui.login.LoginHelper;
import com.tencent.gamehelper.view.TGTToast;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GameRefreshweixintokenScene extends BaseNetScene {
    private Map<String,Object> params = new HashMap<String,Object>();
    private boolean reloginOnFailed = false;

    public GameRefreshweixintokenScene(String refreshToken, boolean reloginOnFailed) {
        params.put("refreshToken",refreshToken);
        this.reloginOnFailed = reloginOnFailed;
    }
    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int flag, int errCode, String errMsg, JSONObject jsonObj) {
        // -30068 starts the WeChat token refresh task only when reloginOnFailed is true; otherwise
        // it matches neither branch and nothing happens. -30069 shows the server message as a
        // toast. Any other code, including 0, does nothing.
        if (reloginOnFailed && errCode == -30068) {
            LoginHelper.INSTANCE.startRefreshWxTokenTask();
        } else if (errCode == -30069) {
            TGTToast.showToast(errMsg);
        }
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/user/refreshweixintoken";
    }
}
