/*
 * Request for the league team list; its parameter map is never filled, so no parameters of its own
 * are sent.
 */
package com.tencent.gamehelper.ui.contest.scene;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class ContestTeamListScene extends BaseNetScene {

    private HashMap<String, Object> params = new HashMap<>();

    public ContestTeamListScene(){

    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/leagues/teamlist";
    }

}
