/*
 * Request for the league list; its parameter map is created empty and never filled, so the request
 * carries no parameters of its own.
 */
package com.tencent.gamehelper.ui.contest.scene;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class ContestLeagueListScene extends BaseNetScene {

    private HashMap<String, Object> params = new HashMap<>();

    public ContestLeagueListScene(){

    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/leagues/leaguelist";
    }
}
