/*
 * Request for the details of one match, sending the schedule id together with the id of the league
 * it belongs to.
 */
package com.tencent.gamehelper.ui.contest.scene;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取某一场赛事详细信息
 */
public class ContestSingleMatchScene extends BaseNetScene {

    private HashMap<String, Object> params = new HashMap<>();

    public ContestSingleMatchScene(String scheduleId, String leagueId){
        // Both ids are stored exactly as given; a null id is put into the map as a null value.
        params.put("scheduleId", scheduleId);
        params.put("leagueId", leagueId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/leagues/scheduletheme";
    }
}
