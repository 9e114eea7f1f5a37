/*
 * Request for the theme of one league; the league id passed to the constructor is the only
 * parameter sent.
 */
package com.tencent.gamehelper.ui.contest.scene;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class ContestLeagueScene extends BaseNetScene {

    private HashMap<String, Object> params = new HashMap<>();

    public ContestLeagueScene(String leagueId){
        params.put("leagueId", leagueId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/leagues/leaguetheme";
    }
}
