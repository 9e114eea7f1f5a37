/*
 * Requests rating-by-date data, sending roleId, mode and plan as given; the constructor fills the
 * map that getRequestParams returns, and a null plan is stored as is.
 */
package com.tencent.g4p.battlerecordv2.data;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class BattleRecordLineChartDataScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();

    public BattleRecordLineChartDataScene(long roleId, int mode, String plan) {
        params.put("roleId", roleId);
        params.put("mode", mode);
        params.put("plan", plan);
    }

    @Override
    public String getSceneCmd() {
        return "/play/getdaterating";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }
}
