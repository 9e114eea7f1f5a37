// Stand-in for the unserved TLog SDK (com.tencent.tlog): only the members this app calls.
// b is the SDK's obfuscated main log facade. Levels read from the callers: a/c debug, b debug
// with a format, d error, e error with a throwable, f error with a format, g/m an exception's
// stack trace at error, i an exception's stack trace as text, j info, k/p warn with a
// throwable, l info with a format, n/o warn, q warn with a format.
package com.tencent.tlog;

public final class b {

    private b() {
    }

    public static void a(String tag, String msg) {
        TLog.d(tag, msg);
    }

    public static void b(String tag, String format, Object... args) {
        TLog.d(tag, TLog.render(format, args));
    }

    public static void c(String tag, String msg) {
        TLog.d(tag, msg);
    }

    public static void d(String tag, String msg) {
        TLog.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        TLog.e(tag, msg, tr);
    }

    public static void f(String tag, String format, Object... args) {
        TLog.e(tag, TLog.render(format, args));
    }

    public static void g(String tag, Throwable tr) {
        TLog.e(tag, tr);
    }

    public static String i(Throwable tr) {
        return TLog.stackTrace(tr);
    }

    public static void j(String tag, String msg) {
        TLog.i(tag, msg);
    }

    public static void k(String tag, String msg, Throwable tr) {
        TLog.w(tag, msg, tr);
    }

    public static void l(String tag, String format, Object... args) {
        TLog.i(tag, TLog.render(format, args));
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

    public static void p(String tag, String msg, Throwable tr) {
        TLog.w(tag, msg, tr);
    }

    public static void q(String tag, String format, Object... args) {
        TLog.w(tag, TLog.render(format, args));
    }
}
