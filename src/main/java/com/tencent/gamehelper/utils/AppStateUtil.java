package com.tencent.gamehelper.utils;

import android.content.Context;

/**
 * Whether the app is in the foreground (visible), and whether its main process is running.
 */
public class AppStateUtil {

    public static boolean isForeground(Context context) {
        return context != null && ForegroundUtil.isAppForeground(context);
    }

    public static boolean isAppRunning() {
        return ProcessUtil.isAppActivityRunning();
    }
}
