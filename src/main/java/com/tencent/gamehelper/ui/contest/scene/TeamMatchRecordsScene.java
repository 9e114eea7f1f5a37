/*
 * Request for the match records of one team; the team id given to the constructor is the only
 * parameter sent to the records-by-team command.
 */
package com.tencent.gamehelper.ui.contest.scene;

import com.tencent.gamehelper.netscene.BaseNetScene;

import java.util.HashMap;
import java.util.Map;

public class TeamMatchRecordsScene extends BaseNetScene {

    private HashMap<String, Object> mParams = new HashMap<>();

    public TeamMatchRecordsScene(String teamId) {
        mParams.put("teamId", teamId);
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return mParams;
    }

    @Override
    public String getSceneCmd() {
        return "/leagues/getrecordsbyteam";
    }
}
