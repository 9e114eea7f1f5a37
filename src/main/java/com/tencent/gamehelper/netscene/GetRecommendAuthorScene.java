/*
 * Requests recommended authors for the current user, read from AccountMgr once in the constructor;
 * getRequestParams returns that same live map.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取推荐作者
 */
public class GetRecommendAuthorScene extends BaseNetScene {

    private final Map<String, Object> params = new HashMap<>();

    public GetRecommendAuthorScene(boolean isFirstFetch) {
        params.put("userId", AccountMgr.getUserId());
        // The flag is sent as the string "1" or "0", not as a boolean or number; for example, true
        // becomes "1".
        params.put("isFirstFetch", isFirstFetch ? ("1"):("0"));
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/getrecommendauthor";
    }
}
