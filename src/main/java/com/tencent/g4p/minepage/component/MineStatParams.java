/*
 * Builds the string map of report parameters that places the viewer relative to a profile. "ext9"
 * is "3" for a guest, "1" when userId equals the logged-in user's id, and "2" for anyone else. The
 * second builder sets the same entry and adds "type": "1" when isToday is true, "2" otherwise.
 */
package com.tencent.g4p.minepage.component;

import com.tencent.gamehelper.manager.AccountMgr;

import java.util.HashMap;

public class MineStatParams
{
    public static HashMap<String, String> buildStatParams(boolean isGuest, long userId) {
        boolean isSelf = userId == AccountMgr.getInstance().getMyselfUserId();
        String statStatus = "";
        // The guest test runs first, so a guest whose id matches the logged-in id still reports
        // "3", not "1".
        if (isGuest) {
            statStatus = "3";
        } else if (isSelf) {
            statStatus = "1";
        } else {
            statStatus = "2";
        }

        HashMap<String, String> reportMap = new HashMap<>();
        reportMap.put("ext9", statStatus);

        return reportMap;
    }

    public static HashMap<String, String> buildStatParamsWithType(boolean isGuest, long userId, boolean isToday) {
        boolean isSelf = userId == AccountMgr.getInstance().getMyselfUserId();
        String statStatus = "";
        if (isGuest) {
            statStatus = "3";
        } else if (isSelf) {
            statStatus = "1";
        } else {
            statStatus = "2";
        }

        HashMap<String, String> reportMap = new HashMap<>();
        reportMap.put("ext9", statStatus);
        reportMap.put("type", isToday ? "1" : "2");

        return reportMap;
    }
}
