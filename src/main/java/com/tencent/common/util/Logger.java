package com.tencent.common.util;

import com.tencent.common.log.TLog;

/**
 * Short log calls for the account and scanner pages; messages without a tag go under "Logger".
 */
public class Logger {

    private static final String TAG = "Logger";

    public static void debug(String tag, String msg) {
        TLog.d(tag, msg);
    }

    public static void debug(String msg) {
        TLog.d(TAG, msg);
    }

    public static void info(String msg) {
        TLog.i(TAG, msg);
    }

    public static void log(String msg) {
        TLog.i(TAG, msg);
    }
}
