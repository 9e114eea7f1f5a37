// Stand-in for the unserved TLog SDK (com.tencent.tlog): only the members this app calls.
// Static log helpers; each writes to android.util.Log through TLog at the level its name says
// (log, logMessage and logFormat at info, logFailure at error).
package com.tencent.tlog;

public final class LogUtil {

    private LogUtil() {
    }

    public static void d(String tag, String msg) {
        TLog.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        TLog.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        TLog.i(tag, msg);
    }

    public static void info(String tag, String msg) {
        TLog.i(tag, msg);
    }

    public static void log(String tag, String msg) {
        TLog.i(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        TLog.i(tag, msg);
    }

    public static void logMessage(String tag, String msg) {
        TLog.i(tag, msg);
    }

    public static void logFormat(String tag, String format, Object... args) {
        TLog.i(tag, TLog.render(format, args));
    }

    public static void logWarn(String tag, String msg) {
        TLog.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        TLog.e(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        TLog.e(tag, msg, tr);
    }

    public static void logFailure(String tag, String msg) {
        TLog.e(tag, msg);
    }

    public static void logThrowable(String tag, Throwable tr) {
        TLog.e(tag, tr);
    }

    public static void printException(Throwable tr) {
        TLog.e("LogUtil", tr);
    }
}
