/*
 * Formats epoch milliseconds as local date-time text. The default pattern gives the date with
 * 24-hour time to the second, and getDayTimeString gives the date alone.
 */
package com.tencent.gamehelper.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    private static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static final long ONE_SECOND = 1 * 1000;
    private static final long ONE_MINUTE = 60 * ONE_SECOND;
    private static final long ONE_HOUR = 60 * ONE_MINUTE;
    private static final long ONE_DAY = 24 * ONE_HOUR;

    /**
     * One formatter is shared by both getDefaultTimeString methods and uses the default time zone
     * and locale.
     */
    private static final SimpleDateFormat format = new SimpleDateFormat(DEFAULT_DATE_FORMAT);

    public static String getDefaultTimeString() {
        long now = System.currentTimeMillis();
        Date date = new Date(now);

        return format.format(date);
    }

    public static String getDefaultTimeString(long time) {
        Date date = new Date(time);
        return format.format(date);
    }

    public static String getDayTimeString(long time) {
        Date date = new Date(time);
        // A new formatter is made on each call and uses the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

}
