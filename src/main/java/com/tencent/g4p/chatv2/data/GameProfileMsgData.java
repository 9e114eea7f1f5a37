/*
 * Holds the seven text fields of a game profile card and builds them from a flat JSON object.
 * parseFromJson reads each key with optString, so the object never needs every key. The second
 * constructor fills the same fields directly.
 */
package com.tencent.g4p.chatv2.data;

import org.json.JSONObject;

public class GameProfileMsgData {
    public String roleName;
    public String serverName;
    public String divName;
    public String divUrl;
    public String seasonTotalMatchCount;
    public String seasonKD;
    public String seasonWinRate;
    /**
     * Each value is read as a string, so numbers such as the match count or KD arrive in text
     * form. A key that is missing gives an empty string rather than null.
     */
    public static GameProfileMsgData parseFromJson(JSONObject jsonObject) {
        GameProfileMsgData gameProfileMsgData = new GameProfileMsgData();
        gameProfileMsgData.roleName = jsonObject.optString("roleName");
        gameProfileMsgData.serverName = jsonObject.optString("serverName");
        gameProfileMsgData.divName = jsonObject.optString("divName");
        gameProfileMsgData.divUrl = jsonObject.optString("divUrl");
        gameProfileMsgData.seasonTotalMatchCount = jsonObject.optString("seasonTotalMatchCount");
        gameProfileMsgData.seasonKD = jsonObject.optString("seasonKD");
        gameProfileMsgData.seasonWinRate = jsonObject.optString("seasonWinRate");
        return  gameProfileMsgData;
    }

    public GameProfileMsgData(String roleName, String serverName, String divName, String divUrl, String seasonTotalMatchCount, String seasonKD, String seasonWinRate) {
        this.roleName = roleName;
        this.serverName = serverName;
        this.divName = divName;
        this.divUrl = divUrl;
        this.seasonTotalMatchCount = seasonTotalMatchCount;
        this.seasonKD = seasonKD;
        this.seasonWinRate = seasonWinRate;
    }

    /**
     * parseFromJson starts from this empty instance and then assigns every field.
     */
    public GameProfileMsgData() {
    }
}
