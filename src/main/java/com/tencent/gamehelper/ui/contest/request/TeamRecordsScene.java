/*
 * Builds a request for one team's records, sending only the team id under a fixed command path.
 */
package com.tencent.gamehelper.ui.contest.request;

import com.tencent.gamehelper.netscene.NetScene;

import java.util.HashMap;
import java.util.Map;

public class TeamRecordsScene extends NetScene {
    private HashMap<String, Object> requestParams = new HashMap<String, Object>();

    public TeamRecordsScene(String teamId) {
        super();
        // teamId is stored as given, null included.
        requestParams.put("teamId", teamId);
    }

    @Override
    public String getSceneCmd() {
        return "/leagues/getrecordsbyteam";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return requestParams;
    }
}
