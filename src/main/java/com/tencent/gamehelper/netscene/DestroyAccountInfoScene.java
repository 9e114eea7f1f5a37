/*
 * Queries the account-destroy information for one userId.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

public class DestroyAccountInfoScene extends BaseNetScene {

    public DestroyAccountInfoScene(long userId) {
        requestParams.put("userId", userId);
    }

    /**
     * Field initializers run before the constructor body, so the map already exists when the
     * constructor fills it.
     */
    Map<String, Object> requestParams = new HashMap<String, Object>();

    @Override
    public String getSceneCmd() {
        return "/user/querydestroyaccountinfo";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }
}
