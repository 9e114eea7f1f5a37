/*
 * Requests a role's escape record for one season, putting roleId and escapeSeasonId into the map
 * that getRequestParams returns; both ids are stored as longs.
 */
package com.tencent.g4p.battlerecordv2.data;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class BattleRecordEscapeRecordScene extends BaseNetScene {

    private Map<String, Object> params = new HashMap<>();

    public BattleRecordEscapeRecordScene(long roleId, long escapeSeasonId) {
        super();
        params.put("roleId", roleId);
        params.put("escapeSeasonId", escapeSeasonId);
    }

    @Override
    public String getSceneCmd() {
        return "/play/getescaperecord";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }
}
