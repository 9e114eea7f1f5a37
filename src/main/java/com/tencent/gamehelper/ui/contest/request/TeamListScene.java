/*
 * Builds a team-list request with a fixed command path and no parameters.
 */
package com.tencent.gamehelper.ui.contest.request;

import com.tencent.gamehelper.netscene.NetScene;

import java.util.HashMap;
import java.util.Map;

public class TeamListScene extends NetScene {

    /**
     * Never filled here, so the request carries no parameters.
     */
    private HashMap<String, Object> requestParams = new HashMap<String, Object>();

    public TeamListScene() {
        super();
    }

    @Override
    public String getSceneCmd() {
        return "/leagues/teamlist";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }
}
