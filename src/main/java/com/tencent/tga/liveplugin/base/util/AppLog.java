package com.tencent.tga.liveplugin.base.util;

import android.util.Log;

/**
 * Log helper used by the plugin's broadcast managers, chat view and the sdk's signature check:
 * thin wrapper over android.util.Log (log at debug, info at info, warn at warning, e at error level).
 */
public class AppLog {

    private static String tag(String tag) {
        return tag == null || tag.isEmpty() ? "tga" : tag;
    }

    private static String msg(String msg) {
        return msg == null ? "null" : msg;
    }

    public static void log(String tag, String msg) {
        Log.d(tag(tag), msg(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag(tag), msg(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag(tag), msg(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag(tag), msg(msg));
    }
}
