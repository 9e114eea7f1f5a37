/*
 * Requests /game/getmaintabs for one role, sending friendRoleId as the only parameter.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

public class GetGameDepotMainTabsScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap();

    public String getSceneCmd() {
        return "/game/getmaintabs";
    }

    public GetGameDepotMainTabsScene(long friendRoleId) {
        this.params.put("friendRoleId", Long.valueOf(friendRoleId));
    }

    protected Map<String, Object> getRequestParams() {
        return this.params;
    }
}
