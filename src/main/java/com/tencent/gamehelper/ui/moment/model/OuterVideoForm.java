/*
 * Turns a feed item for a third-party video into display text with emoji and a list of thumbnails,
 * plus the first entry's size. The raw content string is kept as play info.
 */
package com.tencent.gamehelper.ui.moment.model;

import android.text.TextUtils;

import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OuterVideoForm
{
    public CharSequence text;
    public List<String> thumbnail = new ArrayList<>();
    public int width;
    public int height;
    public String playInfo;

    /**
     * Returns an Object that is always a non-null OuterVideoForm. Text is built only when f_text
     * is non-empty or f_links holds something other than "" or "[]". The emoji are sized at 23dp
     * in pixels for the current device.
     */
    public static Object getForm(FeedItem feedItem)
    {
        JSONArray jsonArray = null;
        OuterVideoForm outVideoForm = new OuterVideoForm();

        //恢复emoji表情
        if(!TextUtils.isEmpty(feedItem.f_text) || (!TextUtils.isEmpty(feedItem.f_links) && !feedItem.f_links.equals("[]"))){
            int emojiSize = DeviceUtils.dp2px(GameTools.getInstance().getContext(), 23.0F);
            outVideoForm.text = EmojiUtil.generateEmojiCharSequence(feedItem.f_text,feedItem.f_links,emojiSize,emojiSize, feedItem);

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
                // A size of 100 by 100 is set first, and the first element then overwrites it with
                // its own values, which become 0 if those keys are absent.
                outVideoForm.width = 100;
                outVideoForm.height = 100;
                int max = jsonArray.length() - 1;
                for (int i = 0; i <= max; i++)
                {
                    jsonObject = jsonArray.optJSONObject(i);
                    // Each element adds one thumbnail in array order, and an absent thumb adds "".
                    outVideoForm.thumbnail.add(jsonObject.optString("thumb"));
                    if (0 == i)
                    {
                        outVideoForm.width = jsonObject.optInt("width");
                        outVideoForm.height = jsonObject.optInt("height");
                    }
                }
            }

            // The raw content is stored even when it did not parse as a JSON array, so playInfo
            // can be set while the thumbnail list is empty.
            outVideoForm.playInfo = feedItem.f_content;
        }

        return outVideoForm;
    }
}
