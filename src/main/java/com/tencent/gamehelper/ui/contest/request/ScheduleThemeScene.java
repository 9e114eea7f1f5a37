/*
 * Builds a schedule-theme request that sends both a schedule id and a league id under a fixed
 * command path.
 */
package com.tencent.gamehelper.ui.contest.request;

import com.tencent.gamehelper.netscene.NetScene;

import java.util.HashMap;
import java.util.Map;

public class ScheduleThemeScene extends NetScene {

    private HashMap<String, Object> requestParams = new HashMap<String, Object>();

    /**
     * Both ids are stored as given; null or empty values are not checked.
     */
    public ScheduleThemeScene(String scheduleId, String leagueId){
        super();
        requestParams.put("scheduleId", scheduleId);
        requestParams.put("leagueId", leagueId);
    }

    @Override
    public String getSceneCmd() {
        return "/leagues/scheduletheme";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }
}
