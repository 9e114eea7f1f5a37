// Stand-in for the unserved TLog SDK (com.tencent.tlog): only the members this app calls.
// Static log printer; writes through TLog at the level its name says.
package com.tencent.tlog;

public final class LogPrinter {

    private LogPrinter() {
    }

    public static void info(String tag, String msg) {
        TLog.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        TLog.w(tag, msg);
    }
}
