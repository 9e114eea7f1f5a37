/*
 * Network scene that books or cancels every schedule of one league in a single request, sending
 * the user id and league id with isBookAll fixed at 1 to the shared booking command.
 */
package com.tencent.gamehelper.ui.contest.scene;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

/**
 * 预约某个比赛下所有赛程
 */
public class ContestBookAllMatchScene extends BaseNetScene {

    private HashMap<String, Object> params = new HashMap<>();

    public ContestBookAllMatchScene(String userId, String leagueId, boolean isBook){
        params.put("userId", userId);
        params.put("leagueId", leagueId);
        params.put("isBookAll", 1);
        // The boolean is sent as a number, e.g. isBook true sends isBook=1 and false sends
        // isBook=0.
        params.put("isBook", isBook?1:0);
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
