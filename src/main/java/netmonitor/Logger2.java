package netmonitor;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Logger of the KingCard SDK. Messages go to logcat; everything except errors is written only
 * after setEnabled(true).
 */
public class Logger2 {

    private static final String DEFAULT_TAG = "KcSdk";

    private static volatile boolean sEnabled;

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static boolean isEnabled() {
        return sEnabled;
    }

    public static void verbose(String tag, String msg) {
        if (sEnabled) Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        if (sEnabled) Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        if (sEnabled) Log.i(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        if (sEnabled) Log.i(tag, String.valueOf(msg));
    }

    public static void print(String tag, String msg) {
        if (sEnabled) Log.d(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(Throwable t) {
        Log.e(DEFAULT_TAG, formatStack(t));
    }

    public static void errorThrowable(String tag, Throwable t) {
        Log.e(tag, formatStack(t));
    }

    public static void logError(Throwable t) {
        Log.e(DEFAULT_TAG, formatStack(t));
    }

    public static void logError(String tag, Throwable t) {
        Log.e(tag, formatStack(t));
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logException(Throwable t) {
        Log.e(DEFAULT_TAG, formatStack(t));
    }

    public static void printError(Throwable t) {
        Log.e(DEFAULT_TAG, formatStack(t));
    }

    public static void printException(Throwable t) {
        Log.e(DEFAULT_TAG, formatStack(t));
    }

    public static void printThrowable(Throwable t) {
        Log.e(DEFAULT_TAG, formatStack(t));
    }

    /**
     * The stack trace of t as text; "null" for a null throwable.
     */
    public static String formatStack(Throwable t) {
        if (t == null) {
            return "null";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        t.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }
}
