/*
 * Requests the battle filter configuration; the constructor puts gameId 20004 into the map that
 * getRequestParams returns, and that is the only entry it adds.
 */
package com.tencent.g4p.battlerecordv2.data;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class BattleFilterConfigScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();

    public BattleFilterConfigScene() {
        super();
        params.put("gameId", 20004);
    }

    @Override
    public String getSceneCmd() {
        return "/play/getbattlefilters";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }
}
