package com.tencent.gamehelper;

/**
 * The app's recent crash logs, sent with user feedback; see {@link CrashLogUtils}.
 */
public class CrashHandler {

    public static String getRecentCrashLog() {
        return CrashLogUtils.readRecentCrashLogs();
    }
}
