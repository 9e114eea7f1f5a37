/*
 * Network scene that books or cancels one schedule by its id, using the same booking command as
 * the league-wide scene but with isBookAll fixed at 0.
 */
package com.tencent.gamehelper.ui.contest.scene;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

/**
 * 预约某个赛程
 */
public class ContestBookMatchScene extends BaseNetScene {

    private HashMap<String, Object> params = new HashMap<>();

    /**
     * @param scheduleId 赛程id
     */
    public ContestBookMatchScene(String userId, String scheduleId, boolean isBook){
        params.put("userId", userId);
        params.put("scheduleId", scheduleId);
        // The boolean is sent as a number: true becomes 1 and false becomes 0.
        params.put("isBook", isBook?1:0);
        params.put("isBookAll", 0);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/leagues/bookschedule";
    }
}
