/*
 * Modal type that the H5 view model casts activityType 32 list entries to; user data is merged
 * exactly as ActivityModal does it.
 */
package com.tencent.tga.liveplugin.live.activity.h5activity;

import android.content.Context;

import com.tencent.tga.liveplugin.live.activity.bean.ActivityBean;
import com.tencent.tga.liveplugin.live.activity.bean.ActivityModal;

import org.json.JSONObject;

public class ActivityPlatformH5Modal extends ActivityModal {

    public ActivityPlatformH5Modal(Context context, ActivityBean bean) {
        super(context, bean);
    }

    @Override
    public void updateTasksUserData(JSONObject jsonObject) {
        super.updateTasksUserData(jsonObject);
    }
}
