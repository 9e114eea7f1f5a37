package com.tencent.bible.utils.log;

import android.util.Log;

/**
 * Bible's logger. Messages go to android.util.Log; once a {@link LogListener} is set, verbose to
 * warn messages go to the listener instead, while errors always reach android.util.Log.
 */
public class Logger2 {

    /**
     * Receives the verbose, debug, info and warn messages in place of android.util.Log.
     */
    public interface LogListener {
        void verbose(String tag, String msg);

        void debug(String tag, String msg);

        void info(String tag, String msg);

        void warn(String tag, String msg);
    }

    private static volatile LogListener listener;

    public static void setListener(LogListener l) {
        listener = l;
    }

    public static void verbose(String tag, String msg) {
        LogListener l = listener;
        if (l != null) {
            l.verbose(tag, msg);
        } else {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg) {
        LogListener l = listener;
        if (l != null) {
            l.debug(tag, msg);
        } else {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        LogListener l = listener;
        if (l != null) {
            l.info(tag, msg);
        } else {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void warn(String tag, String msg) {
        LogListener l = listener;
        if (l != null) {
            l.warn(tag, msg);
        } else {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    /** Same as {@link #debug}. */
    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    /** Debug message built with String.format. */
    public static void logFormat(String tag, String format, Object... args) {
        debug(tag, format(format, args));
    }

    public static void v(String tag, String msg) {
        verbose(tag, msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    /**
     * String.format that never throws: a bad pattern gives the pattern followed by the arguments.
     */
    static String format(String format, Object... args) {
        if (format == null || args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (RuntimeException e) {
            StringBuilder sb = new StringBuilder(format);
            for (Object arg : args) {
                sb.append(' ').append(arg);
            }
            return sb.toString();
        }
    }
}
