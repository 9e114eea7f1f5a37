/*
 * Sends an account-settings request for a userId and accountId; onNetEnd returns 0 without reading
 * the reply.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OffAccSettingScene extends BaseNetScene {

    private long accountId = 0;
    private Map<String, Object> requestParams = new HashMap<String, Object>();

    public OffAccSettingScene(String userId, long accountId) {
        // The accountId is also kept in a field besides being sent.
        this.accountId = accountId;
        requestParams.put("userId", userId);
        requestParams.put("accountId", accountId);
    }

    @Override
    public String getSceneCmd() {
        return "/user/offaccsetting";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }

    @Override
    protected int onNetEnd(int reqType, int errCode, String errMsg, JSONObject reponse) {
        return 0;
    }
}
