/*
 * Requests /play/gametoolsv2 for one role id, the only parameter placed in the request map.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

public class GetGameToolsV2Scene extends BaseNetScene {
    private Map<String, Object> params = new HashMap();

    public String getSceneCmd() {
        return "/play/gametoolsv2";
    }

    public GetGameToolsV2Scene(long roleId) {
        this.params.put("roleId", Long.valueOf(roleId));
    }

    protected Map<String, Object> getRequestParams() {
        return this.params;
    }
}
