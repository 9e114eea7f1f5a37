/*
 * Parses the achievement block of a profile JSON response into a flag and an optional label
 * holding the total points and a level icon.
 */
package com.tencent.g4p.minepage.model;

import com.tencent.tlog.b;

import org.json.JSONObject;

public class HomeAchData {
    public static class HomeAchLabel {
        public int totalPoints = 0;
        public String levelIcon = "";
    }
    public int isShowAchievement = 0;
    public HomeAchLabel achievement = null;

    /**
     * Never throws: a null root or any parse failure is caught, and the defaults are returned
     * (flag 0, achievement null).
     */
    public static HomeAchData getHomeAchData(JSONObject root) {
        HomeAchData result = new HomeAchData();
        try {
            JSONObject homeAchData = root.optJSONObject("achievement");
            result.isShowAchievement = root.optInt("isShowAchievement");
            // When the "achievement" object is absent, achievement stays null, so callers must
            // check it before reading the label.
            if(homeAchData != null) {
                HomeAchLabel label = new HomeAchLabel();
                label.totalPoints = homeAchData.optInt("totalPoints");
                // The key is read exactly as "leveIcon"; a response that uses another spelling
                // leaves levelIcon empty.
                label.levelIcon = homeAchData.optString("leveIcon");
                result.achievement = label;
            }
        } catch (Exception e) {
            b.a("AchievementData", e.getMessage());
        }
        return result;
    }
}
