/*
 * Holds one level-gated privilege read from a JSON object; the constructor maps privilegeId to id
 * and copies the other keys under their own names.
 */
package com.tencent.gamehelper.model;

import org.json.JSONObject;

public class LevelAuthorityItem
{
    public int id = 0;
    public int requiredLevel = 0;
    public String briefDesc = "";
    public String detailDesc = "";
    public String descUrl = "";
    public boolean status = false;
    public String tips = "";
    public int requiredHisMaxSegmentLvl = 0;
    public String hint = "";
    public int white = 0;

    public LevelAuthorityItem(JSONObject json)
    {
        // A null object leaves every field at its declared default.
        if (json == null) {
            return;
        }

        // The opt getters give 0, an empty string or false for a missing key, which matches the
        // declared defaults.
        id = json.optInt("privilegeId");
        requiredLevel = json.optInt("requiredLevel");
        briefDesc = json.optString("briefDesc");
        detailDesc = json.optString("detailDesc");
        descUrl = json.optString("descUrl");
        status = json.optBoolean("status");
        tips = json.optString("tips");
        requiredHisMaxSegmentLvl = json.optInt("requiredHisMaxSegmentLvl");
        white = json.optInt("white");
    }
}
