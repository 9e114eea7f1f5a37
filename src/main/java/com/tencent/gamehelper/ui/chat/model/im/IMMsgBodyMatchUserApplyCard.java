/*
 * Match applicant card with a card id, user and role ids, a gender code, the area and server, the
 * division name and icon URL, season stats stored as strings, mic, age, purpose and mode
 * preference text, a list of recommendation reasons, and a hideKD flag.
 */
package com.tencent.gamehelper.ui.chat.model.im;

import java.util.List;

public class IMMsgBodyMatchUserApplyCard {
    public String matchCardId;
    public long userId;
    public long roleId;
    public int matchGender; // gamehelper.MatchGender

    public int areaId;
    public String areaName;
    public String serverName;
    public String divName;
    public String divUrl;
    public String seasonKD;
    public String seasonTotalMatchCount;
    public String seasonWinRate;
    public String micInfo;
    public String ageInfo;
    public String purpose;
    public String modePrefer;
    public List<String> recoReason;
    public boolean hideKD;
}
