/*
 * Requests configuration from /game/getconfig with one numeric id parameter. onNetEnd is not
 * overridden, so reply handling is left to BaseNetScene.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

public class GetAppConfigScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public GetAppConfigScene(long gameId) {
        params.put("userId", gameId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return this.params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/getconfig";
    }

}
