/*
 * Sends a refresh token to the Weixin token refresh command. When asked to, onNetEnd triggers a
 * re-login of accounts if the refresh fails with one particular error code.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.global.PushRegistrar;
import com.tencent.gamehelper.utils.TGTUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RefreshWeixinTokenScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    /**
     * Set by the caller; when it is false, a failed refresh never forces a re-login.
     */
    private boolean forceLogout;

    public RefreshWeixinTokenScene(String refreshToken, boolean forceLogout) {
        params.put("refreshToken", refreshToken);
        this.forceLogout = forceLogout;
    }

    @Override
    public String getSceneCmd() {
        return "/user/refreshweixintoken";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int sceneId, int errCode, String errMsg, JSONObject jsonObject) {
        // A re-login happens only when forceLogout is set and the code is -30068, using the
        // context held by PushRegistrar. Every other outcome, success included, just returns 0.
        if (forceLogout && errCode == -30068) {
            // 微信token刷新错误
            TGTUtils.reloginAccounts(PushRegistrar.getInstance().getContext());
        }
        return 0;
    }
}
