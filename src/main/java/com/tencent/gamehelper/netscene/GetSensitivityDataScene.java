/*
 * Requests the brief custom setting data for one friend user; the constructor stores friendUserId
 * in the map that getRequestParams returns.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

/**
 * 拉取敏感数据的类
 */
public class GetSensitivityDataScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();
    public GetSensitivityDataScene(long friendUserId) {
        params.put("friendUserId", friendUserId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/play/briefcustomsetting";
    }
}
