/*
 * Decodes a feed item's label JSON into the circle id, icon, name and description that a label
 * view needs.
 */
package com.tencent.gamehelper.ui.moment.model;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.model.FeedItem;

import org.json.JSONException;
import org.json.JSONObject;

public class LabelForm
{
    public String icon;
    public String name;
    public String desc;
    public long circleId;

    /**
     * Returns an Object, so callers must cast. The result is null when f_label is not valid JSON;
     * keys that are absent read as "".
     */
    public static Object getForm(FeedItem feedItem)
    {
        JSONObject jsonObject;
        try
        {
            jsonObject = new JSONObject(feedItem.f_label);
            LabelForm form = new LabelForm();
            form.circleId = DataUtil.accurateOptLong(jsonObject, "circleId");
            form.icon = jsonObject.optString("icon");
            form.name = jsonObject.optString("name");
            form.desc = jsonObject.optString("desc");
            return form;
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return null;
    }
}
