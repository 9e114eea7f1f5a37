// Stand-in for the unserved TLog SDK (com.tencent.tlog): only the members this app calls.
// Lower-case alias of TLog used by one caller; d debug, e error.
package com.tencent.tlog;

public final class tLog {

    private tLog() {
    }

    public static void d(String tag, String msg) {
        TLog.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        TLog.e(tag, msg);
    }
}
