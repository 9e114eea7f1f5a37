package com.tencent.bible.utils;

import android.content.Context;

/**
 * Same checks as {@link DebugUtil}.
 */
public class DebugUtils {

    public static boolean isDebuggable(Context context) {
        return DebugUtil.isDebuggable(context);
    }

    public static boolean isDebug(Context context) {
        return DebugUtil.isDebuggable(context);
    }
}
