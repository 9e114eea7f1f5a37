/*
 * Builds a summary of the id, background image, title and author name from a nested JSON object.
 * Each nested level is optional, and a missing level leaves its fields at the defaults: 0 for
 * ugcId and null for the strings.
 */
package com.tencent.g4p.chatv2.data;

import org.json.JSONObject;

public class UGCInfoData {
    public long ugcId;
    public String bgImage;
    public String ugcTitle;
    public String authorName;
    public static UGCInfoData initFromJson (JSONObject jsonObject) {
        UGCInfoData ugcInfo = new UGCInfoData();
        // The id, image and title come from baseInfo.summary, and all three are skipped unless
        // both levels exist.
        JSONObject baseInfo = jsonObject.optJSONObject("baseInfo");
        if (baseInfo != null) {
            JSONObject summary = baseInfo.optJSONObject("summary");
            if (summary != null) {
                ugcInfo.ugcId = summary.optLong("gameId");
                ugcInfo.bgImage = summary.optString("bgImg");
                ugcInfo.ugcTitle = summary.optString("name");
            }
        }
        JSONObject author = jsonObject.optJSONObject("author");
        if (author != null) {
            ugcInfo.authorName = author.optString("name");
        }
        return ugcInfo;
    }
}
