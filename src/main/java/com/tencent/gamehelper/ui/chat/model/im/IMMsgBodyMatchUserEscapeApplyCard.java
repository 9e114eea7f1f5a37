/*
 * Escape counterpart of the match applicant card. It keeps the same identity, gender, area, mic,
 * age, purpose, mode and reason fields. Its division, K/D, match count and income stats are
 * escape-prefixed strings, and hideEscapeKD replaces hideKD.
 */
package com.tencent.gamehelper.ui.chat.model.im;

import java.util.List;

public class IMMsgBodyMatchUserEscapeApplyCard {
    public String matchCardId;
    public long userId;
    public long roleId;
    public int matchGender;

    public int areaId;
    public String areaName;
    public String serverName;
    public String escapeSeasonKD;
    public String escapeSeasonTotalMatchCount;
    public String escapeDivName;
    public String escapeDivUrl;
    public String escapeSeasonTotalIncome;
    public String escapeSeasonSingleMaxIncome;
    public String micInfo;
    public String ageInfo;
    public String purpose;
    public String modePrefer;
    public List<String> recoReason;
    public boolean hideEscapeKD;
}
