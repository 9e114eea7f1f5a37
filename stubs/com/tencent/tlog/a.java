// Stand-in for the unserved TLog SDK (com.tencent.tlog): only the members this app calls.
// a is a second obfuscated log facade of the SDK, with the same letters as b where they meet:
// a debug, b debug with a format, d error, e error with a throwable, i/j info, m an exception's
// stack trace at error, n/o warn. The field a is the debug switch callers read.
package com.tencent.tlog;

public final class a {

    /** Debug switch: when set, callers write extra debug lines. Off by default. */
    public static boolean a = false;

    private a() {
    }

    public static void a(String tag, String msg) {
        TLog.d(tag, msg);
    }

    public static void b(String tag, String format, Object... args) {
        TLog.d(tag, TLog.render(format, args));
    }

    public static void d(String tag, String msg) {
        TLog.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        TLog.e(tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        TLog.i(tag, msg);
    }

    public static void j(String tag, String msg) {
        TLog.i(tag, msg);
    }

    public static void j(String tag, String msg, Throwable tr) {
        TLog.i(tag, msg, tr);
    }

    public static void m(Throwable tr) {
        TLog.e("TLog", tr);
    }

    public static void n(String tag, String msg) {
        TLog.w(tag, msg);
    }

    public static void o(String tag, String msg) {
        TLog.w(tag, msg);
    }
}
