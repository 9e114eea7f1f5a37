package netmonitor;

import android.util.Log;

/**
 * Tagged logcat output of the KingCard SDK; follows the switch of Logger2 (Logger2.setEnabled),
 * errors and warnings are always written.
 */
public class KcLog {

    public static void verbose(String tag, String msg) {
        if (Logger2.isEnabled()) Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        if (Logger2.isEnabled()) Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (Logger2.isEnabled()) Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void log(String tag, String msg) {
        info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg, Throwable tr) {
        Log.w(tag, String.valueOf(msg), tr);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
