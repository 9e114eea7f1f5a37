/*
 * Adds nothing to ActivityModal; the override only calls the base merge, so user data is handled
 * exactly as there.
 */
package com.tencent.tga.liveplugin.live.activity.bean;

import android.content.Context;

import org.json.JSONObject;

public class ActivityDailyTaskModal extends ActivityModal {
    public ActivityDailyTaskModal(Context context, ActivityBean bean) {
        super(context, bean);
    }

    @Override
    public void updateTasksUserData(JSONObject jsonObject) {
        super.updateTasksUserData(jsonObject);
    }
}
