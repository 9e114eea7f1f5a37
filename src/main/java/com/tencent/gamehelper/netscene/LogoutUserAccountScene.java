/*
 * Builds the account-destruction request for "/user/destroyaccount". It uses the current user's
 * id, an optional reason id and remark, and identity details.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

public class LogoutUserAccountScene extends BaseNetScene {

    Map<String, Object> params;

    public LogoutUserAccountScene(String reasonId, String remark, int identityType, String identityPhone, String identityName) {
        params = new HashMap<String, Object>();
        params.put("userId", AccountMgr.getInstance().getMyselfUserId());
        // reasonId and remark are left out of the map when they are null or empty, whereas the
        // identity fields are always put, even when null.
        if(!TextUtils.isEmpty(reasonId)) {
            params.put("reasonIds", reasonId);
        }
        if(!TextUtils.isEmpty(remark)) {
            params.put("remark", remark);
        }
        params.put("identityType", identityType);
        params.put("identityId", identityPhone);
        params.put("name", identityName);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/user/destroyaccount";
    }
}
