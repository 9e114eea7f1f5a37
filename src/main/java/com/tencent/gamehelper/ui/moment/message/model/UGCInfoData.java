/*
 * Builds a UGCInfoData from a JSON object, taking id, title and background image from
 * baseInfo.summary and the author name from author.
 */
package com.tencent.gamehelper.ui.moment.message.model;

import org.json.JSONObject;

public class UGCInfoData {
    public String ugcTitle;
    public String authorName;
    public String bgImage;
    public long ugcId;


    /**
     * object must not be null, as it is read without a check.
     */
    public static UGCInfoData parseJson(JSONObject object) {
        UGCInfoData data = new UGCInfoData();
        JSONObject baseInfo = object.optJSONObject("baseInfo");
        // A missing baseInfo or summary leaves ugcId at 0 and the strings null.
        if (baseInfo != null) {
            JSONObject summaryObject = baseInfo.optJSONObject("summary");
            if (summaryObject != null) {
                // ugcId is read from the summary key gameId.
                data.ugcId = summaryObject.optLong("gameId");
                data.bgImage = summaryObject.optString("bgImg");
                data.ugcTitle = summaryObject.optString("name");
            }
        }
        JSONObject authorObject = object.optJSONObject("author");
        if (authorObject != null) {
            data.authorName = authorObject.optString("name");
        }
        return data;
    }
}
