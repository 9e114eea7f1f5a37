/*
 * Generic match applicant card with the shared identity, gender, mic, age, purpose, area and
 * recommendation fields, plus an int modeType, a display string for the mode preference and an
 * optional nested battle block.
 */
package com.tencent.gamehelper.ui.chat.model.im;

import java.util.List;

public class IMMsgBodyMatchUserGenericApplyCard {
    public String matchCardId;
    public long userId;
    public long roleId;
    public String micInfo;
    public String ageInfo;
    public int matchGender;
    public String purpose;
    public String modePrefer;
    public List<String> recoReason;
    public String serverName;
    public int areaId;
    public String areaName;
    public int modeType;
    public String modePreferDisplay;
    public TombModeBattleInfo tombModeBattleInfo;

    /**
     * Nested battle stats, all held as strings and reached through tombModeBattleInfo, which stays
     * null unless it is assigned.
     */
    public static class TombModeBattleInfo {
        public String topBreakEvilValue;
        public String topClassName;
        public String topClassIcon;
        public String totalGoldCoinIncome;
        public String wealthAchievementName;
        public String wealthAchievementIcon;
        public String seasonTotalMatchCount;
    }
}
