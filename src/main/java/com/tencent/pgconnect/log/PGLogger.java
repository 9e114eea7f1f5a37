package com.tencent.pgconnect.log;

/**
 * Same lines as PGLog, under the name the connection classes use.
 */
public class PGLogger {

    public static void debug(String tag, String message) {
        PGLog.debug(tag, message);
    }

    public static void info(String tag, String message) {
        PGLog.info(tag, message);
    }

    public static void warn(String tag, String message) {
        PGLog.warn(tag, message);
    }

    public static void error(String tag, String message) {
        PGLog.error(tag, message);
    }
}
