/*
 * Sends a report for one moment, identified by game id and moment id, to the moment report
 * endpoint; the reply is not examined.
 */
package com.tencent.gamehelper.netscene;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReportMomentScene extends BaseNetScene {
    private Map<String, Object> params = new HashMap<>();
    public ReportMomentScene(int gameId, long momentId) {
        params.put("gameId", gameId);
        params.put("momentId", momentId);
    }
    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/moment/reportmoment";
    }

    @Override
    protected int onNetEnd(int i, int i1, String s, JSONObject jsonObject) {
        // Returns 0 for every outcome, including server errors.
        return 0;
    }

}
