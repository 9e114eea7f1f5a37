// Stand-in for the unserved TLog SDK (com.tencent.tlog): only the members this app calls.
// a_2 is a small obfuscated log facade: b debug, d/e error (d as in a and b), i info.
package com.tencent.tlog;

public final class a_2 {

    private a_2() {
    }

    public static void b(String tag, String msg) {
        TLog.d(tag, msg);
    }

    public static void d(String tag, String msg) {
        TLog.e(tag, msg);
    }

    public static void e(String tag, String msg) {
        TLog.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        TLog.i(tag, msg);
    }
}
