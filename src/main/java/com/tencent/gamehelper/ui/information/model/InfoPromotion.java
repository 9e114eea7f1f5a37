/*
 * Parses one promotion entry from JSON into public fields, mapping server keys such as "sTitle",
 * "dtReleaseTime" and "pos" to title, releaseTime and insertPos.
 */
package com.tencent.gamehelper.ui.information.model;

import org.json.JSONArray;
import org.json.JSONObject;

public class InfoPromotion {

    public int type;
    public double ratio;
    public String title;
    public String releaseTime;
    public int id;

    public int insertPos;

    public JSONArray list;

    /**
     * Never returns null: a null json gives an object with default values. optDouble yields NaN
     * when "ratio" is absent, and list stays null when "list" is missing or not an array.
     */
    public static InfoPromotion parse(JSONObject json) {
        InfoPromotion promotion = new InfoPromotion();
        if (json != null) {
            promotion.type = json.optInt("type");
            promotion.ratio = json.optDouble("ratio");
            promotion.title = json.optString("sTitle");
            promotion.releaseTime = json.optString("dtReleaseTime");
            promotion.id = json.optInt("id");
            promotion.insertPos = json.optInt("pos");
            promotion.list = json.optJSONArray("list");
        }
        return promotion;
    }

}
