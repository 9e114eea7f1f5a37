package com.tencent.g4p.utils;

import com.tencent.g4p.gangup.model.GangUpTeamData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers shared by the gang-up (team) screens.
 */
public class GangUpUtils {

    /**
     * Extend info of an action report about a team: {"leaderId":..,"teamId":..}. A null team
     * gives null.
     */
    public static String toReportExtra(GangUpTeamData teamData) {
        if (teamData == null) {
            return null;
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("leaderId", teamData.leaderUserID);
            obj.put("teamId", teamData.teamID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }
}
