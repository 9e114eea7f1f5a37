/*
 * Builds a video element from a moment JSON object, taking the thumbnail, size and playback
 * settings from the first entry of its content array. It returns null for null input, or when that
 * entry lacks a thumbnail or a positive size.
 */
package com.tencent.gamehelper.ui.moment2.model;

import android.text.TextUtils;

import com.tencent.gamehelper.ui.moment.model.ArticleElem;
import com.tencent.gamehelper.ui.moment.model.VideoForm;
import com.tencent.gamehelper.video.PlayInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoElem extends ArticleElem {

    public String thumbnail;
    public int width;
    public int height;

    public int orientation;

    public CharSequence text;

    public PlayInfo playInfo = new PlayInfo();

    public static VideoElem getElem(JSONObject object)
    {
        if (object == null)
        {
            return  null;
        }

        JSONArray jsonArray = null;
        try {
            // getJSONArray throws when "content" is missing or not an array; the exception is only
            // logged, so an element of type 3 without video data is still returned.
            jsonArray = object.getJSONArray("content");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        VideoElem elem = new VideoElem();
        elem.type = 3;

        if (jsonArray != null && jsonArray.length() > 0)
        {
            JSONObject jsonObject = jsonArray.optJSONObject(0);
            elem.thumbnail = jsonObject.optString("thumb");
            elem.width = jsonObject.optInt("width");
            elem.height = jsonObject.optInt("height");
            // A missing thumbnail or a width or height of zero or less rejects the whole element.
            if (TextUtils.isEmpty(elem.thumbnail) || elem.width <= 0 || elem.height <= 0)
            {
                return null;
            }
            elem.orientation = jsonObject.optInt("orientation");
            elem.playInfo.vId = jsonObject.optString("vid");
            elem.playInfo.rotation = VideoForm.getRotation(elem.orientation);
            elem.playInfo.updateUrl = (jsonObject.optInt("sIsUpdate") == 1);
            // An sIsUrl of 1 maps to source 1; any other value, including an absent one, gives 0.
            elem.playInfo.source = (jsonObject.optInt("sIsUrl") == 1) ? 1 : 0;
            elem.playInfo.playUrl = jsonObject.optString("playUrl");

        }
        return elem;
    }
}
