/*
 * Request for a role's team-mode card in one season: the constructor fills the parameter map that
 * getRequestParams returns, and getSceneCmd gives the endpoint path.
 */
package com.tencent.g4p.battlerecordv2.data;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class BattleRecordVSTeamCardScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();
    public BattleRecordVSTeamCardScene(long roleId, long vsteamSeasonId){
        params.put("roleId", roleId);
        params.put("vsteamSeasonId", vsteamSeasonId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/play/getvsteamcard";
    }
}
