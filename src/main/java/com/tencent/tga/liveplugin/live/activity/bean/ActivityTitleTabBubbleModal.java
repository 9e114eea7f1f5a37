/*
 * Adds to the base update a clicked flag that is true only when commAttr.click equals 1; if
 * commAttr is absent the thrown exception is swallowed and clicked keeps its previous value.
 */
package com.tencent.tga.liveplugin.live.activity.bean;

import android.content.Context;

import org.json.JSONObject;

public class ActivityTitleTabBubbleModal extends ActivityModal {
    public boolean clicked = false;
    public ActivityTitleTabBubbleModal(Context context, ActivityBean bean) {
        super(context, bean);
    }

    @Override
    public void updateTasksUserData(JSONObject jsonObject) {
        super.updateTasksUserData(jsonObject);
        try {
            clicked = (jsonObject.optJSONObject("commAttr").optInt("click") == 1);
        } catch (Exception e) {
        }
    }
}
