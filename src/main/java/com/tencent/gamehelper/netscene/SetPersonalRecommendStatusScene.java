/*
 * Sends the personal recommend status to /user/setpersonalrecommendstatus with the current user
 * id. The flag goes out as the string true or false from String.valueOf, not as 1 or 0 like many
 * scenes here.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

public class SetPersonalRecommendStatusScene extends BaseNetScene {

    private final Map<String, Object> params = new HashMap<>();

    public SetPersonalRecommendStatusScene(boolean status) {
        params.put("userId", AccountMgr.getUserId());
        params.put("hasOpen", String.valueOf(status));
    }

    @Override
    public String getSceneCmd() {
        return "/user/setpersonalrecommendstatus";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }
}
