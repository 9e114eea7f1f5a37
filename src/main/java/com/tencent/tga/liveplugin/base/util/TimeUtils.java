package com.tencent.tga.liveplugin.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time formatting of the live plugin.
 */
public class TimeUtils {

    /** The time as yyyy-MM-dd HH:mm:ss. */
    public static String getCurrentTime(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(timeMillis));
    }

    /** Seconds as mm:ss, e.g. 75 -> 01:15; negative values count as 0. */
    public static String getTimeFormatMinAndSec(int seconds) {
        int s = Math.max(seconds, 0);
        return String.format(Locale.CHINA, "%02d:%02d", s / 60, s % 60);
    }

    /**
     * Time left until an expiry timestamp (seconds, or milliseconds when that large), as days, or
     * hours and minutes on the last day.
     */
    public static String getRemainTimeForBack(long expireTimestamp) {
        long expireMillis = expireTimestamp < 100000000000L ? expireTimestamp * 1000 : expireTimestamp;
        long left = expireMillis - System.currentTimeMillis();
        if (left <= 0) {
            return "已过期";
        }
        long minutes = left / 60000;
        long days = minutes / (24 * 60);
        if (days > 0) {
            return "剩余" + days + "天";
        }
        return "剩余" + (minutes / 60) + "小时" + (minutes % 60) + "分";
    }
}
