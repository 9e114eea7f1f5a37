/*
 * Sends /user/logout with the userId and token of the account AccountMgr holds when the scene is
 * constructed; the reply is ignored and onNetEnd returns 0.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 描    述：退出登录接口
 */
public class UserLogoutScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();

    public UserLogoutScene() {
        // The account info is dereferenced directly, so it must be present when the scene is
        // built.
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        params.put("userId", platformAccountInfo.userId);
        params.put("token", platformAccountInfo.token);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/user/logout";
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject responseData) {
        return 0;
    }
}
