package com.tencent.gamehelper.utils;

import android.content.Context;

/**
 * The current process's name, and whether the app's main process is running.
 */
public class AppUtil {

    public static String getProcessName(Context context) {
        return ForegroundUtil.getProcessName(context);
    }

    public static boolean isAppAlive() {
        return ProcessUtil.isAppActivityRunning();
    }
}
