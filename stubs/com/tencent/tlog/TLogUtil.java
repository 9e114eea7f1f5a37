// Stand-in for the unserved TLog SDK (com.tencent.tlog): only the members this app calls.
// Static helper; log writes one line at info through TLog.
package com.tencent.tlog;

public final class TLogUtil {

    private TLogUtil() {
    }

    public static void log(String tag, String msg) {
        TLog.i(tag, msg);
    }
}
