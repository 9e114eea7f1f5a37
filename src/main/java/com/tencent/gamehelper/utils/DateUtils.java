package com.tencent.gamehelper.utils;

/**
 * Time text: a time in milliseconds formatted with a pattern; see {@link DateUtil#getTime}.
 */
public class DateUtils {

    public static String formatTime(long millis, String pattern) {
        return DateUtil.getTime(millis, pattern);
    }
}
