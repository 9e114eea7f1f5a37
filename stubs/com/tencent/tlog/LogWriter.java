// Stand-in for the unserved TLog SDK (com.tencent.tlog): only the members this app calls.
// Static log writer; write puts one line at error through TLog (its callers pass exception messages).
package com.tencent.tlog;

public final class LogWriter {

    private LogWriter() {
    }

    public static void write(String tag, String msg) {
        TLog.e(tag, msg);
    }
}
