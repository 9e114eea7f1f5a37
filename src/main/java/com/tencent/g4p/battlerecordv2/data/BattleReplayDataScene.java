/*
 * Request carrying roleId and battleId to the replay endpoint;
 * BattleRecordReplayDataHelper.fetchReplayData sends it and reads the data object of the reply.
 */
package com.tencent.g4p.battlerecordv2.data;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class BattleReplayDataScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();
    public BattleReplayDataScene(long roleId, String battleId){
        params.put("roleId", roleId);
        params.put("battleId", battleId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/play/parsereplaydata";
    }
}
