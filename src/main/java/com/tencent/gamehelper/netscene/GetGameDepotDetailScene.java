/*
 * Requests /game/getdepotdetail for one role and main tab, sending friendRoleId as a Long and
 * mainTabId as an Integer.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

public class GetGameDepotDetailScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap();

    public String getSceneCmd() {
        return "/game/getdepotdetail";
    }

    public GetGameDepotDetailScene(long friendRoleId, int mainTabId) {
        this.params.put("friendRoleId", Long.valueOf(friendRoleId));
        this.params.put("mainTabId", Integer.valueOf(mainTabId));
    }

    protected Map<String, Object> getRequestParams() {
        return this.params;
    }
}
