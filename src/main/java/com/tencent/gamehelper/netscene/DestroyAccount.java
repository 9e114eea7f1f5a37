/*
 * Sends an account deletion request for the given user id. Reason ids and the remark are added
 * only when TextUtils.isEmpty is false for them. identityId and name are always put, even when
 * null, and the class overrides only the command and parameter methods.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class DestroyAccount extends BaseNetScene {
    Map<String, Object> params = new HashMap<String, Object>();

    public DestroyAccount(long userId, String reason, String other, String wxName, String qq) {
        params.put("userId", userId);
        if (!TextUtils.isEmpty(reason))
            params.put("reasonIds", reason);
        if (!TextUtils.isEmpty(other))
            params.put("remark", other);
        params.put("identityId", wxName);
        params.put("name", qq);
    }

    @Override
    public String getSceneCmd() {
        return "/user/destroyaccount";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }
}
