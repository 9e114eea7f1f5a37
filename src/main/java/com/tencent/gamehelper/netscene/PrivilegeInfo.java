/*
 * Asks /user/getprivilegeinfo for the current user's privilege data, sending the stored user id
 * and token. onNetEnd ignores the reply.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PrivilegeInfo extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();
    public PrivilegeInfo() {
        AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
        // userId is parsed to a long here, so a non-numeric id throws NumberFormatException from
        // the constructor.
        params.put("userId", Long.parseLong(info.userId));
        params.put("token",info.token);
    }

    @Override
    public String getSceneCmd() {
        return "/user/getprivilegeinfo";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    protected int onNetEnd(int respCode, int errCode, String errMsg,JSONObject responseJson) {
        return 0;
    }
}
