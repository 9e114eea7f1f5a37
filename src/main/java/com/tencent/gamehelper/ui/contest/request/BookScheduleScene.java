/*
 * Builds a request that books or unbooks a schedule for a user: the constructor fills the
 * parameter map once, and the overrides return the fixed command path and that same map.
 */
package com.tencent.gamehelper.ui.contest.request;

import com.tencent.gamehelper.netscene.NetScene;

import java.util.HashMap;
import java.util.Map;

public class BookScheduleScene extends NetScene {

    private HashMap<String, Object> requestParams = new HashMap<String, Object>();

    public BookScheduleScene(String userId, String scheduleId, boolean isBook){
        requestParams.put("userId", userId);
        requestParams.put("scheduleId", scheduleId);

        //do not use boolean
        requestParams.put("isBook", isBook ? 1 : 0);
    }

    @Override
    public String getSceneCmd() {
        return "/leagues/bookschedule";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }
}
