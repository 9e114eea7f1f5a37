/*
 * Requests /user/offaccsetting for a user id and an account id; onNetEnd returns 0 without reading
 * the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetOfficialSettingScene extends BaseNetScene {
    private long accountId = 0;
    private Map<String, Object> params = new HashMap();

    public String getSceneCmd() {
        return "/user/offaccsetting";
    }

    /**
     * userId is sent as a String and accountId as a Long.
     */
    public GetOfficialSettingScene(String userId, long accountId2) {
        this.accountId = accountId2;
        this.params.put("userId", userId);
        this.params.put("accountId", Long.valueOf(accountId2));
    }

    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    protected int onNetEnd(int requestCmd, int errCode, String errMsg, JSONObject responseData) {
        return 0;
    }
}
