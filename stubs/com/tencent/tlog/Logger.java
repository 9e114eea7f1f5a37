// Stand-in for the unserved TLog SDK (com.tencent.tlog): only the members this app calls.
// Static logger; each method writes to android.util.Log through TLog at the level its name says
// (log and logFormat at info).
package com.tencent.tlog;

public final class Logger {

    private Logger() {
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

    public static void info(String tag, String format, Object... args) {
        TLog.i(tag, TLog.render(format, args));
    }

    public static void log(String tag, String msg) {
        TLog.i(tag, msg);
    }

    public static void logFormat(String tag, String format, Object... args) {
        TLog.i(tag, TLog.render(format, args));
    }

    public static void w(String tag, String msg) {
        TLog.w(tag, msg);
    }

    public static void warn(String tag, String msg) {
        TLog.w(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        TLog.e(tag, msg, tr);
    }

    public static void error(String tag, String msg) {
        TLog.e(tag, msg);
    }

    public static void logError(String tag, String msg) {
        TLog.e(tag, msg);
    }

    public static void logException(String tag, Throwable tr) {
        TLog.e(tag, tr);
    }

    public static void logThrowable(Throwable tr) {
        TLog.e("Logger", tr);
    }

    public static void printException(Throwable tr) {
        TLog.e("Logger", tr);
    }
}
