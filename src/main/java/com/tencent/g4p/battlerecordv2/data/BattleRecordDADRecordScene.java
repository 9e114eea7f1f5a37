/*
 * Requests a role's lost-tomb record for one season; BattleRecordDADDataMgr creates one per
 * network fetch, and roleId and losttombSeasonId go into a final map that getRequestParams returns
 * as is.
 */
package com.tencent.g4p.battlerecordv2.data;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class BattleRecordDADRecordScene extends BaseNetScene {

    private final Map<String, Object> params = new HashMap<>();

    public BattleRecordDADRecordScene(long roleId, long losttombSeasonId) {
        super();
        params.put("roleId", roleId);
        params.put("losttombSeasonId", losttombSeasonId);
    }


    @Override
    public String getSceneCmd() {
        return "/play/getlosttombrecord";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }
}
