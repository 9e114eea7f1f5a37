// Stand-in for the unserved TGPA network-probe SDK (com.belmeno.tgpatask.transceivertool): only the members this app calls.
package com.belmeno.tgpatask.transceivertool.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
    public enum DatePattern {
        PATTERN1("yyyy-MM-dd"),
        PATTERN2("yyyy-MM-dd HH:mm:ss"),
        PATTERN3("yyyyMMddHHmmss");

        private final String format;

        DatePattern(String format) {
            this.format = format;
        }

        public String getFormat() {
            return format;
        }
    }

    public static String format(long timeMs, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(timeMs));
    }

    public static String formatCurrentTime(String pattern) {
        return format(System.currentTimeMillis(), pattern);
    }

    public static String currentTime(String pattern) {
        return formatCurrentTime(pattern);
    }

    public static String getCurrentTime(String pattern) {
        return formatCurrentTime(pattern);
    }
}
