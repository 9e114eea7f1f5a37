/*
 * Request for team-mode battle records: both constructors fill the map that getRequestParams
 * returns, the second one adding seasonId, and getSceneCmd gives the endpoint path.
 */
package com.tencent.g4p.battlerecordv2.data;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class BattleRecordVSTeamScene extends BaseNetScene{
    private Map<String, Object> params = new HashMap<>();

    public BattleRecordVSTeamScene(long friendUserId, long roleId, int gameId, int count, int debug){
        params.put("friendUserId", friendUserId);
        params.put("roleId", roleId);
        params.put("gameId", gameId);
        params.put("count", count);
        params.put("debug", debug);
    }

    /**
     * Same keys as the first constructor plus seasonId; the numbers go into the map boxed as Long
     * and Integer.
     */
    public BattleRecordVSTeamScene(long friendUserId, long roleId, int gameId, int count, int seasonId, int debug){
        params.put("friendUserId", friendUserId);
        params.put("roleId", roleId);
        params.put("gameId", gameId);
        params.put("count", count);
        params.put("seasonId", seasonId);
        params.put("debug", debug);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/play/getvsteamrecord";
    }
}
