/*
 * Requests the current user's weekly report; the user id is read from AccountMgr once in the
 * constructor and kept in the map getRequestParams returns.
 */
package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;
import java.util.Map;

public class GetWeeklyReportScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();

    public GetWeeklyReportScene() {
        params.put("userId", AccountMgr.getUserId());
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/getweeklyreport";
    }
}
