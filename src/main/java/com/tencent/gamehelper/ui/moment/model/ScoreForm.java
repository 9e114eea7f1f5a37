/*
 * Decodes a feed item's score JSON into an optional button function, a list of text lines and an
 * icon.
 */
package com.tencent.gamehelper.ui.moment.model;

import android.text.TextUtils;

import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.model.FeedItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreForm
{
    public HomePageFunction function;
    public List<String> list = new ArrayList<>();
    public String icon;

    /**
     * Returns null when f_score does not parse as a JSON object. Otherwise it returns a form whose
     * list may be empty.
     */
    public static ScoreForm getForm(FeedItem feedItem)
    {
        JSONObject jsonObject = null;
        try
        {
            jsonObject = new JSONObject(feedItem.f_score);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        if (null == jsonObject) return null;

        ScoreForm scoreForm = new ScoreForm();
        String button = jsonObject.optString("button");
        if (!TextUtils.isEmpty(button))
        {
            // The button is created only for a non-empty button string, so function stays null
            // when there is none.
            scoreForm.function = new HomePageFunction(button);
        }

        JSONArray jsonArray = jsonObject.optJSONArray("list");
        if (null != jsonArray && jsonArray.length() > 0)
        {
            for (int i = 0; i < jsonArray.length(); i++)
            {
                // optString turns each element into a string, so numbers are kept as text and null
                // entries become "".
                scoreForm.list.add(jsonArray.optString(i));
            }
        }
        // An absent icon key gives "".
        scoreForm.icon = jsonObject.optString("icon");
        return scoreForm;
    }
}
