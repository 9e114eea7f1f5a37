/*
 * Fetches red-point state of one type from the user command path; either constructor fills the
 * single map that getRequestParams returns.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

public class GetRedPointScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<String, Object>();

    public GetRedPointScene(long userId, String redType) {
        params.put("userId", userId);
        params.put("redPointType", redType);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;

    }

    @Override
    public String getSceneCmd() {
        return "/user/getredpoint";
    }

    /**
     * This form puts only redPointType, so the map carries no userId key, unlike the two-argument
     * constructor.
     */
    public GetRedPointScene(String redPointType) {
        params.put("redPointType", redPointType);
    }
}
