// Stand-in for the unserved TLog SDK (com.tencent.tlog): only the members this app calls.
// Static log writer; write puts one line at info through TLog.
package com.tencent.tlog;

public final class TLogWriter {

    private TLogWriter() {
    }

    public static void write(String tag, String msg) {
        TLog.i(tag, msg);
    }
}
