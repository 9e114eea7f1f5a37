package com.tencent.bible.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Debug checks. The app counts as debug when it is built debuggable (android:debuggable).
 */
public class DebugUtil {

    public static boolean isDebuggable(Context context) {
        if (context == null) {
            return false;
        }
        ApplicationInfo info = context.getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebug(Context context) {
        return isDebuggable(context);
    }

    public static boolean isDebugMode(Context context) {
        return isDebuggable(context);
    }
}
