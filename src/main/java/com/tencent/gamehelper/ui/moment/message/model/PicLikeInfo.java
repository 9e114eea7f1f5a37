/*
 * Turns one JSON object into a PicLikeInfo holding a thumbnail and a picture id.
 */
package com.tencent.gamehelper.ui.moment.message.model;

import com.tencent.gamehelper.base.foundationutil.DataUtil;

import org.json.JSONObject;

public class PicLikeInfo {
    public String name;
    public String thumb;
    public String modId;
    public long pictureId;

    public static PicLikeInfo parseJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        // Only thumb and pictureId are filled here; name and modId stay null.
        PicLikeInfo picLikeInfo = new PicLikeInfo();
        picLikeInfo.thumb = object.optString("thumb");
        picLikeInfo.pictureId = DataUtil.accurateOptLong(object, "pictureId");
        return picLikeInfo;
    }
}
