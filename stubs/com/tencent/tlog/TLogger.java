// Stand-in for the unserved TLog SDK (com.tencent.tlog): only the members this app calls.
// Static logger; each method writes to android.util.Log through TLog (log at info).
package com.tencent.tlog;

public final class TLogger {

    private TLogger() {
    }

    public static void debug(String tag, String msg) {
        TLog.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        TLog.i(tag, msg);
    }

    public static void log(String tag, String msg) {
        TLog.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        TLog.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        TLog.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        TLog.e(tag, msg, tr);
    }

    public static void printException(Throwable tr) {
        TLog.e("TLogger", tr);
    }
}
