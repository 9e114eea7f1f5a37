// Stand-in for the unserved TLog SDK (com.tencent.tlog): only the members this app calls.
// Static log with the android.util.Log name; writes through TLog.
package com.tencent.tlog;

public final class Log {

    private Log() {
    }

    public static void d(String tag, String msg) {
        TLog.d(tag, msg);
    }
}
