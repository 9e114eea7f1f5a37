/*
 * Requests /game/getcharmandcoins for one role, sending friendRoleId as the only parameter of the
 * request map.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

public class GetCharmAndCoinsScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap();

    public String getSceneCmd() {
        return "/game/getcharmandcoins";
    }

    public GetCharmAndCoinsScene(long friendRoleId) {
        this.params.put("friendRoleId", Long.valueOf(friendRoleId));
    }

    protected Map<String, Object> getRequestParams() {
        return this.params;
    }
}
