/*
 * Requests /game/shareassets for one role id, the only parameter placed in the request map.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

public class GetGameShareAssetsScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap();

    public String getSceneCmd() {
        return "/game/shareassets";
    }

    public GetGameShareAssetsScene(long roleId) {
        this.params.put("roleId", Long.valueOf(roleId));
    }

    protected Map<String, Object> getRequestParams() {
        return this.params;
    }
}
