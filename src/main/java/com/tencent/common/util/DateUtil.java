package com.tencent.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date text for lists and record times.
 */
public class DateUtil {

    /** The time in milliseconds formatted with the pattern. */
    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** Time of day, "HH:mm". */
    public static String formatTime(long millis) {
        return format(millis, "HH:mm");
    }

    /** Month and day, "MM-dd". */
    public static String formatDate(long millis) {
        return format(millis, "MM-dd");
    }

    /** Whole seconds since the epoch. */
    public static long toSeconds(Date date) {
        return date.getTime() / 1000;
    }
}
