// Stand-in for the unserved Mars xlog SDK (com.tencent.mars.xlog): only the members this app calls.
// Each level writes one line to android.util.Log; a null message is written as "null".
package com.tencent.mars.xlog;

public final class Log {

    private Log() {
    }

    public static void v(String tag, String msg) {
        android.util.Log.println(android.util.Log.VERBOSE, tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        android.util.Log.println(android.util.Log.DEBUG, tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        android.util.Log.println(android.util.Log.INFO, tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        android.util.Log.println(android.util.Log.WARN, tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.println(android.util.Log.ERROR, tag, String.valueOf(msg));
    }
}
