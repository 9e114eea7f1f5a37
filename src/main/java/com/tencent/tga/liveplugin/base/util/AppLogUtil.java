package com.tencent.tga.liveplugin.base.util;

import android.util.Log;

/**
 * Log helper of the live plugin: thin wrapper over android.util.Log.
 * log/d/debug write at debug level, i/info at info level, e/error/logError at error level.
 */
public class AppLogUtil {

    private static final String DEFAULT_TAG = "tga";

    private static String tag(String tag) {
        return tag == null || tag.isEmpty() ? DEFAULT_TAG : tag;
    }

    private static String msg(String msg) {
        return msg == null ? "null" : msg;
    }

    public static void log(String tag, String msg) {
        Log.d(tag(tag), msg(msg));
    }

    public static void printLog(String tag, String msg) {
        log(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag(tag), msg(msg));
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag(tag), msg(msg));
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag(tag), msg(msg));
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void logError(String tag, String msg) {
        e(tag, msg);
    }
}
