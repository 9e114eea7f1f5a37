/*
 * Describes a filters request: getSceneCmd gives the command path and getRequestParams returns the
 * map the constructor filled.
 */
package com.tencent.g4p.battlerecordv2.recent;

import com.tencent.gamehelper.global.ServerConfig;
import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class BattleFiltersRequest extends BaseNetScene {
    public BattleFiltersRequest()
    {
        // The app id is read once here, so later changes to ServerConfig.appId do not reach this
        // request.
        params.put("gameId", ServerConfig.appId);
    }

    @Override
    public String getSceneCmd() {
        return "/play/getbattlefilters";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    private Map<String, Object> params = new HashMap<>();
}
