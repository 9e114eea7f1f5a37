package com.tencent.bible.utils.log;

/**
 * Formatting logger: {@link #log} writes a debug message built with String.format.
 */
public class Logger {

    public static void log(String tag, String format, Object... args) {
        Logger2.debug(tag, Logger2.format(format, args));
    }

    public static void error(String tag, String msg, Throwable t) {
        Logger2.error(tag, msg, t);
    }
}
