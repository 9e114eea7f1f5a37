/*
 * Holds one player's role, server, area, division and season statistics, all as strings, filled
 * from a JSON object by the static factory; each field is read from the key of the same name.
 */
package com.tencent.gamehelper.ui.chat.model;

import org.json.JSONObject;

public class GameProfileMsgData {
    public String roleName;
    public String serverName;
    public String areaName;
    public String divName;
    public String divUrl;
    public String seasonTotalMatchCount;
    public String seasonKD;
    public String seasonWinRate;

    /**
     * Each field is read with optString, so a missing key gives an empty string instead of an
     * exception. The argument must be non-null, because it is dereferenced with no check.
     */
    public static GameProfileMsgData parseFromJson(JSONObject jsonObj) {
        GameProfileMsgData data = new GameProfileMsgData();
        data.roleName = jsonObj.optString("roleName");
        data.serverName = jsonObj.optString("serverName");
        data.areaName = jsonObj.optString("areaName");
        data.divName = jsonObj.optString("divName");
        data.divUrl = jsonObj.optString("divUrl");
        data.seasonTotalMatchCount = jsonObj.optString("seasonTotalMatchCount");
        data.seasonKD = jsonObj.optString("seasonKD");
        data.seasonWinRate = jsonObj.optString("seasonWinRate");
        return data;
    }
}
