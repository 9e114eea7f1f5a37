/*
 * Builds a UGC summary from a response object. The id, background image and title come from
 * baseInfo.summary, and the author name comes from author. Each branch is skipped when its object
 * is absent, which leaves those fields null or 0.
 */
package com.tencent.gamehelper.ui.chat.model;

import org.json.JSONObject;

public class UGCInfoData {

    public long ugcId;
    public String bgImage;
    public String ugcTitle;
    public String authorName;

    public static UGCInfoData initFromJson(JSONObject jsonObject) {
        UGCInfoData ugcInfoData = new UGCInfoData();
        JSONObject baseInfo = jsonObject.optJSONObject("baseInfo");
        if (baseInfo != null) {
            JSONObject summaryJsonObject = baseInfo.optJSONObject("summary");
            if (summaryJsonObject != null) {
                // The id is read from the gameId key, and optLong gives 0 when that key is missing
                // or not numeric.
                ugcInfoData.ugcId = summaryJsonObject.optLong("gameId");
                ugcInfoData.bgImage = summaryJsonObject.optString("bgImg");
                ugcInfoData.ugcTitle = summaryJsonObject.optString("name");
            }
        }

        JSONObject authorJsonObject = jsonObject.optJSONObject("author");
        if (authorJsonObject != null) {
            ugcInfoData.authorName = authorJsonObject.optString("name");
        }
        return ugcInfoData;
    }
}
