/*
 * Builds a league-list request with a fixed command path and no parameters.
 */
package com.tencent.gamehelper.ui.contest.request;

import com.tencent.gamehelper.netscene.NetScene;

import java.util.HashMap;
import java.util.Map;

public class LeagueListScene extends NetScene {

    /**
     * Nothing fills this map, so getRequestParams returns an empty map unless a caller adds to it.
     */
    private HashMap<String, Object> requestParams = new HashMap<String, Object>();

    public LeagueListScene(){
        super();
    }

    @Override
    public String getSceneCmd() {
        return "/leagues/leaguelist";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }
}
