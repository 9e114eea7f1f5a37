package com.tencent.pgconnect.log;

import android.util.Log;

/**
 * Log front of the long-connection code. Lines go to the LogCallback set with setLogger, or to
 * android.util.Log while none is set. debug lines go to the callback's info.
 */
public class PGLog {

    private static volatile LogCallback sLogger;

    public static void setLogger(LogCallback logger) {
        sLogger = logger;
    }

    public static void debug(String tag, String message) {
        LogCallback logger = sLogger;
        if (logger != null) {
            logger.info(tag, message);
        } else {
            Log.d(tag, String.valueOf(message));
        }
    }

    public static void info(String tag, String message) {
        LogCallback logger = sLogger;
        if (logger != null) {
            logger.info(tag, message);
        } else {
            Log.i(tag, String.valueOf(message));
        }
    }

    public static void warn(String tag, String message) {
        LogCallback logger = sLogger;
        if (logger != null) {
            logger.warn(tag, message);
        } else {
            Log.w(tag, String.valueOf(message));
        }
    }

    public static void error(String tag, String message) {
        LogCallback logger = sLogger;
        if (logger != null) {
            logger.error(tag, message);
        } else {
            Log.e(tag, String.valueOf(message));
        }
    }
}
