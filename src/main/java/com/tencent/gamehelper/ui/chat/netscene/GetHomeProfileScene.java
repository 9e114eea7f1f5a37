/*
 * Request for the hometown profile command, keyed only by a role id. The id is placed in the map
 * at construction and returned as is by getRequestParams.
 */
package com.tencent.gamehelper.ui.chat.netscene;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class GetHomeProfileScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();

    public GetHomeProfileScene(long roleId) {
        params.put("roleId", roleId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/gethometownprofile";
    }
}
