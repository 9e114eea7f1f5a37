/*
 * Sends a notification switch for an official account to /user/setoffacc. The uin argument goes
 * out as userId and uSwitch as notify, next to accountId and id; all are forwarded unchanged and
 * the reply is not read.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SetOfficialSwitchScene extends BaseNetScene{

    private Map<String, Object> params;

    public SetOfficialSwitchScene(String uin, int accountId, String id, int uSwitch) {
        this.params = new HashMap<>();
        this.params.put("userId", uin);
        this.params.put("accountId", accountId);
        this.params.put("id", id);
        this.params.put("notify", uSwitch);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String errMsg, JSONObject response) {
        return 0;
    }

    @Override
    public String getSceneCmd() {
        return "/user/setoffacc";
    }
}
