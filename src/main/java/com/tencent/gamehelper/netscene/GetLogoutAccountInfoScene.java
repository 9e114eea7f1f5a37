/*
 * Requests /user/querydestroyaccountinfo for one user id, the only parameter in a map created by
 * the constructor.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

public class GetLogoutAccountInfoScene extends BaseNetScene {
    Map<String, Object> params;

    public GetLogoutAccountInfoScene(long userId) {
        HashMap hashMap = new HashMap();
        this.params = hashMap;
        hashMap.put("userId", Long.valueOf(userId));
    }

    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    public String getSceneCmd() {
        return "/user/querydestroyaccountinfo";
    }
}
