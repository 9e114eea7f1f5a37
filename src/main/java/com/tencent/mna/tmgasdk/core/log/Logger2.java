package com.tencent.mna.tmgasdk.core.log;

import android.content.Context;
import android.util.Log;

/**
 * SDK-wide logger of the accelerator. init() sets the debug switch; debug and info lines are
 * written only in debug mode, log/i/error always.
 */
public class Logger2 {

    public static final String LOG_TAG = "TMGASDK";

    private static volatile boolean sIsDebug;

    public static void init(Context context, boolean isDebug) {
        sIsDebug = isDebug;
        TMGALog.setDebug(isDebug);
    }

    public static boolean isDebug() {
        return sIsDebug;
    }

    public static void debug(String message) {
        if (sIsDebug) Log.d(LOG_TAG, String.valueOf(message));
    }

    public static void info(String message) {
        if (sIsDebug) Log.i(LOG_TAG, String.valueOf(message));
    }

    public static void log(String message) {
        Log.i(LOG_TAG, String.valueOf(message));
    }

    public static void i(String message) {
        Log.i(LOG_TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(LOG_TAG, String.valueOf(message));
    }
}
