/*
 * Requests /user/getpersonalrecommendstatus for the user id returned by AccountMgr.getUserId(),
 * read once when the scene is constructed.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

public class GetPersonalRecommendStatusScene extends BaseNetScene {
    private final Map<String, Object> params = new HashMap();

    public String getSceneCmd() {
        return "/user/getpersonalrecommendstatus";
    }

    public GetPersonalRecommendStatusScene() {
        this.params.put("userId", AccountMgr.getUserId());
    }

    protected Map<String, Object> getRequestParams() {
        return this.params;
    }
}
