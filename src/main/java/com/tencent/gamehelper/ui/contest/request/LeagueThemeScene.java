/*
 * Builds a request for one league's theme, keyed only by the league id.
 */
package com.tencent.gamehelper.ui.contest.request;

import com.tencent.gamehelper.netscene.NetScene;

import java.util.HashMap;
import java.util.Map;

public class LeagueThemeScene extends NetScene {

    private HashMap<String, Object> requestParams = new HashMap<String, Object>();

    /**
     * Stores leagueId as given, null included; it is the only parameter.
     */
    public LeagueThemeScene(String leagueId){
        super();
        requestParams.put("leagueId", leagueId);
    }

    @Override
    public String getSceneCmd() {
        return "/leagues/leaguetheme";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }
}
