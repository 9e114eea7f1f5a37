package com.tencent.gamehelper.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * The application context, the activity of a view, and the device id (QIMEI).
 */
public class ContextUtil {

    public static Context getAppContext() {
        return ContextHolder.getApplicationContext();
    }

    public static Activity getActivity(View view) {
        return Util.getActivityFromView(view);
    }

    public static String getDeviceId() {
        return Util.getQImei();
    }
}
