/*
 * Decodes a feed item's link content into a title, subtitle, image and link target.
 */
package com.tencent.gamehelper.ui.moment.model;

import android.text.TextUtils;

import com.tencent.gamehelper.model.FeedItem;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkForm
{
    public String title;
    public String subTitle;
    public String image;
    public String link;

    /**
     * Always returns a non-null LinkForm. Its fields stay null when f_content is empty or is not
     * valid JSON, and they become "" when a key is absent.
     */
    public static Object getForm(FeedItem feedItem)
    {
        LinkForm linkForm = new LinkForm();
        if (!TextUtils.isEmpty(feedItem.f_content))
        {
            JSONObject jsonObject;
            try
            {
                jsonObject = new JSONObject(feedItem.f_content);
                linkForm.title = jsonObject.optString("title");
                linkForm.subTitle = jsonObject.optString("subTitle");
                linkForm.image = jsonObject.optString("image");
                linkForm.link = jsonObject.optString("link");
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return linkForm;
    }
}
