// Stand-in for the unserved QAPM SDK (com.tencent.qapmsdk): only the members this app calls; monitors nothing.
package com.tencent.qapmsdk.common.logger;

import android.util.Log;

/** Writes to android.util.Log. */
public class Logger {
    public static final Logger INSTANCE = new Logger();

    private static String join(String... args) {
        StringBuilder sb = new StringBuilder();
        for (String s : args) {
            sb.append(s);
        }
        return sb.toString();
    }

    public static void v(String tag, String... args) {
        Log.v(tag, join(args));
    }

    public static void d(String tag, String... args) {
        Log.d(tag, join(args));
    }

    public static void i(String tag, String... args) {
        Log.i(tag, join(args));
    }

    public static void w(String tag, String... args) {
        Log.w(tag, join(args));
    }

    public static void e(String tag, String... args) {
        Log.e(tag, join(args));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void exception(String tag, Throwable t) {
        Log.e(tag, "exception", t);
    }

    public static void exception(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void printStackTrace(Throwable t) {
        Log.w("QAPM", Log.getStackTraceString(t));
    }
}
