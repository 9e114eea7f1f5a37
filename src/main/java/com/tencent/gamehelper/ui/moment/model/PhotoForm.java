/*
 * Turns a feed item for a photo post into display text with emoji, matching thumbnail and original
 * URL lists, and the first photo's size. getThumbnail reads the same content just for the first
 * thumbnail.
 */
package com.tencent.gamehelper.ui.moment.model;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoForm implements Serializable
{
    public int width;
    public int height;
    public List<String> thumbnail = new ArrayList<>();
    public List<String> original = new ArrayList<>();
    public CharSequence text;

    /**
     * Uses a default emoji size of 23dp in pixels.
     */
    public static Object getForm(FeedItem feedItem){
        return getForm(feedItem, DeviceUtils.dp2px(GameTools.getInstance().getContext(), 23.0F));
    }

    /**
     * Returns the first element's thumb. It returns "" when the content is empty, is not a JSON
     * array, is an empty array or has no thumb key.
     */
    public static String getThumbnail(FeedItem feedItem){
        if (!TextUtils.isEmpty(feedItem.f_content))
        {
            JSONArray jsonArray = null;
            try
            {
                jsonArray = new JSONArray(feedItem.f_content);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            if (jsonArray != null && jsonArray.length() > 0) {
                JSONObject jsonObject = jsonArray.optJSONObject(0);
                String thumb = jsonObject.optString("thumb");
                return thumb;
            }
        }
        return "";
    }
    public static Object getForm(FeedItem feedItem, int emojiSize)
    {
        JSONArray jsonArray = null;
        PhotoForm picForm = new PhotoForm();
        // Text counts as present when f_text is non-empty or f_links holds anything other than ""
        // or "[]".
        if(!TextUtils.isEmpty(feedItem.f_text) || (!TextUtils.isEmpty(feedItem.f_links) && !feedItem.f_links.equals("[]"))) {
            picForm.text = EmojiUtil.generateEmojiCharSequence(feedItem.f_text,
                    feedItem.f_links, emojiSize, emojiSize, feedItem);
            // The emoji text is copied into a SpannableStringBuilder, so the stored text is always
            // a builder that callers can append to.
            SpannableStringBuilder contentStringBuilder = new SpannableStringBuilder();
            contentStringBuilder.append(picForm.text);
            picForm.text = contentStringBuilder;
        }

        if (!TextUtils.isEmpty(feedItem.f_content))
        {
            try
            {
                jsonArray = new JSONArray(feedItem.f_content);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

            JSONObject jsonObject;
            if (null != jsonArray && jsonArray.length() > 0)
            {
                // The size starts at 100 by 100. The first element then replaces it, with 0 for
                // any key it lacks.
                picForm.width = 100;
                picForm.height = 100;
                int max = jsonArray.length() - 1;
                for (int i = 0; i <= max; i++)
                {
                    jsonObject = jsonArray.optJSONObject(i);
                    // Each element adds to both lists, so thumbnail.get(i) and original.get(i)
                    // always refer to the same photo.
                    picForm.thumbnail.add(jsonObject.optString("thumb"));
                    picForm.original.add(jsonObject.optString("original"));

                    if (0 == i)
                    {
                        picForm.width = jsonObject.optInt("width");
                        picForm.height = jsonObject.optInt("height");
                    }
                }
            }
        }

        return picForm;
    }

    @Override
    public String toString() {
        return "PhotoForm{" +
                "width=" + width +
                ", height=" + height +
                ", thumbnail=" + thumbnail +
                ", original=" + original +
                ", text=" + text +
                '}';
    }
}
