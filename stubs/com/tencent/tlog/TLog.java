// Stand-in for the unserved TLog SDK (com.tencent.tlog): only the members this app calls.
// Every call writes one line to android.util.Log at the level the method name stands for;
// the other classes of this package hand their calls to the methods here.
package com.tencent.tlog;

import java.util.Arrays;
import java.util.IllegalFormatException;

public final class TLog {

    private TLog() {
    }

    // ---- verbose ----

    public static void v(String tag, String msg) {
        write(android.util.Log.VERBOSE, tag, msg, null);
    }

    public static void v(String tag, String msg, Throwable tr) {
        write(android.util.Log.VERBOSE, tag, msg, tr);
    }

    public static void verbose(String tag, String msg) {
        v(tag, msg);
    }

    // ---- debug ----

    public static void d(String tag, String msg) {
        write(android.util.Log.DEBUG, tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable tr) {
        write(android.util.Log.DEBUG, tag, msg, tr);
    }

    public static void d(String tag, String format, Object... args) {
        d(tag, render(format, args));
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void debug(String tag, String format, Object... args) {
        d(tag, render(format, args));
    }

    public static void debugFormat(String tag, String format, Object... args) {
        d(tag, render(format, args));
    }

    public static void logDebug(String tag, String msg) {
        d(tag, msg);
    }

    /** Obfuscated debug entry point kept by a few callers. */
    public static void a(String tag, String msg) {
        d(tag, msg);
    }

    // ---- info ----

    public static void i(String tag, String msg) {
        write(android.util.Log.INFO, tag, msg, null);
    }

    public static void i(String tag, String msg, Throwable tr) {
        write(android.util.Log.INFO, tag, msg, tr);
    }

    public static void i(String tag, String format, Object... args) {
        i(tag, render(format, args));
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void info(String tag, String msg, Throwable tr) {
        i(tag, msg, tr);
    }

    public static void infoFormat(String tag, String format, Object... args) {
        i(tag, render(format, args));
    }

    public static void infoThrowable(String tag, String msg, Throwable tr) {
        i(tag, msg, tr);
    }

    public static void log(String tag, String msg) {
        i(tag, msg);
    }

    public static void log(String tag, String format, Object... args) {
        i(tag, render(format, args));
    }

    public static void logInfo(String tag, String msg) {
        i(tag, msg);
    }

    public static void logFormat(String tag, String format, Object... args) {
        i(tag, render(format, args));
    }

    public static void logFormatted(String tag, String format, Object... args) {
        i(tag, render(format, args));
    }

    public static void format(String tag, String format, Object... args) {
        i(tag, render(format, args));
    }

    /** Obfuscated info entry point kept by a few callers. */
    public static void j(String tag, String msg) {
        i(tag, msg);
    }

    // ---- warn ----

    public static void w(String tag, String msg) {
        write(android.util.Log.WARN, tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable tr) {
        write(android.util.Log.WARN, tag, msg, tr);
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void warn(String tag, String format, Object... args) {
        w(tag, render(format, args));
    }

    // ---- error ----

    public static void e(String tag, String msg) {
        write(android.util.Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, Throwable tr) {
        write(android.util.Log.ERROR, tag, "", tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        write(android.util.Log.ERROR, tag, msg, tr);
    }

    public static void e(String tag, String format, Object... args) {
        e(tag, render(format, args));
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        e(tag, msg, tr);
    }

    public static void error(String tag, String format, Object... args) {
        e(tag, render(format, args));
    }

    public static void errorFormat(String tag, String format, Object... args) {
        e(tag, render(format, args));
    }

    public static void errorThrowable(String tag, String msg, Throwable tr) {
        e(tag, msg, tr);
    }

    public static void logError(String tag, String msg) {
        e(tag, msg);
    }

    public static void logException(Throwable tr) {
        e("TLog", tr);
    }

    public static void logException(String tag, Throwable tr) {
        e(tag, tr);
    }

    public static void printException(Throwable tr) {
        e("TLog", tr);
    }

    public static void printStackTrace(Throwable tr) {
        e("TLog", tr);
    }

    /** Obfuscated error-with-format entry point kept by one caller. */
    public static void f(String tag, String format, Object... args) {
        e(tag, render(format, args));
    }

    // ---- shared ----

    /** The stack trace of tr as text, "" for null. */
    static String stackTrace(Throwable tr) {
        return android.util.Log.getStackTraceString(tr);
    }

    /**
     * String.format over the arguments. A pattern that does not fit its arguments is written
     * as is, followed by the arguments, so that a bad pattern never loses the line.
     */
    static String render(String format, Object... args) {
        if (format == null) {
            return Arrays.toString(args);
        }
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (IllegalFormatException ex) {
            return format + " " + Arrays.toString(args);
        }
    }

    /** Writes one line; a null tag or message is written as "null", a throwable after it. */
    static void write(int priority, String tag, String msg, Throwable tr) {
        String text = msg == null ? "null" : msg;
        if (tr != null) {
            text = text.isEmpty() ? stackTrace(tr) : text + '\n' + stackTrace(tr);
        }
        android.util.Log.println(priority, tag == null ? "null" : tag, text);
    }
}
