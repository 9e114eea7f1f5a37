/*
 * Runs the base task merge, then also reads commAttr.totalCost into totalCost.
 */
package com.tencent.tga.liveplugin.live.activity.bean;

import android.content.Context;

import org.json.JSONObject;

public class ActivityEliteCoinsTaskModal extends ActivityModal {
    public int totalCost = 0;
    public ActivityEliteCoinsTaskModal(Context context, ActivityBean bean) {
        super(context, bean);
    }

    @Override
    public void updateTasksUserData(JSONObject jsonObject) {
        super.updateTasksUserData(jsonObject);
        try {
            // When commAttr is absent the null result throws inside the try, so totalCost keeps
            // its previous value.
            totalCost = jsonObject.optJSONObject("commAttr").optInt("totalCost");
        } catch (Exception e) {
        }
    }
}
