/*
 * Requests the tool list from /play/gametools with one numeric id; onNetEnd is not overridden, so
 * reply handling is left to BaseNetScene.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

public class GetGameToolsScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();

    public GetGameToolsScene(long gameId) {
        params.put("roleId", gameId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    @Override
    public String getSceneCmd() {
        return "/play/gametools";
    }
}
