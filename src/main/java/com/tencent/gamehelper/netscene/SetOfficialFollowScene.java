/*
 * Sends a follow state for an official account to /user/setoffaccfollow: the user id, the account
 * id and uFollow under the key follow, each passed through unchanged. onNetEnd returns 0 without
 * reading the response, so no local follow state is updated here.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SetOfficialFollowScene extends BaseNetScene{

    private Map<String, Object> params;

    public SetOfficialFollowScene(String userId, int accountId, int uFollow) {
        this.params = new HashMap<>();
        this.params.put("userId", userId);
        this.params.put("accountId", accountId);
        this.params.put("follow", uFollow);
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
        return "/user/setoffaccfollow";
    }
}
