package com.tencent.bible.utils.log;

/**
 * Formatting front of {@link Logger2}: each method takes a String.format pattern and its
 * arguments.
 */
public class BibleLog {

    public static void v(String tag, String format, Object... args) {
        Logger2.verbose(tag, Logger2.format(format, args));
    }

    public static void d(String tag, String format, Object... args) {
        Logger2.debug(tag, Logger2.format(format, args));
    }

    public static void i(String tag, String format, Object... args) {
        Logger2.info(tag, Logger2.format(format, args));
    }

    public static void w(String tag, String format, Object... args) {
        Logger2.warn(tag, Logger2.format(format, args));
    }

    public static void e(String tag, String format, Object... args) {
        Logger2.error(tag, Logger2.format(format, args));
    }
}
