/*
 * Turns epoch-millisecond times and "yyyy-MM-dd HH:mm:ss" strings into display text in the default
 * time zone: relative labels for recent times, date strings for older ones, clock and duration
 * strings, and same-day tests. String inputs are parsed with DEFAULT_DATE_FORMAT through parseTime
 * and then passed to the long overloads, so the bucketing rules live in simpleTime(long) and
 * simpleReleaseTime(long). There is no mutable static state: formatters and calendars are created
 * per call. The relative methods read the current clock, so their output changes with when they
 * run.
 */
package com.tencent.gamehelper.base.foundationutil;

import android.text.TextUtils;
import android.text.format.Time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class TimeUtil {
    /**
     * Durations in milliseconds; endTimeOfDay builds on ONE_DAY.
     */
    public static final long ONE_SECOND = 1000;
    public static final long ONE_MIMUTE = 60000;
    public static final long ONE_HOUR = 3600000;
    public static final long ONE_DAY = 86400000;
    /**
     * Pattern used by parseTime(String), format(String, String) and format(long) for both parsing
     * and printing.
     */
    public static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_FORMAT_MIN = "yyyy-MM-dd HH:mm";
    private static final String TAG = "TimeUtil";

    /**
     * Parses with the default-locale pattern; any exception while parsing makes it return the
     * input string unchanged instead of a relative label.
     */
    public static String simpleReleaseTime(String time) {
        //2015-03-10 08:31:38
        Date date;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
            long releasetime = date.getTime();
            return simpleReleaseTime(releasetime);
        } catch (Exception e) {
            e.printStackTrace();
            return time;
        }

    }

    /**
     * Buckets the age now − time. Future times print a date, with the year only when that year is
     * later than the current one. Under an hour gives minutes, under 24 hours gives whole hours,
     * and older times give MM-dd for this year or yyyy-MM-dd for earlier years. Example: a time 90
     * minutes ago gives delta 5,400,000, which is not under 3,600,000 but is under 86,400,000, so
     * hour = 1 and the result is "1小时前".
     */
    public static String simpleReleaseTime(long time) {
        float delta = System.currentTimeMillis() - time;
        if (delta < 0) {
            // 非法情况
            GregorianCalendar calendar = new GregorianCalendar();
            calendar.setTimeInMillis(time);
            Calendar today = Calendar.getInstance();
            int year = today.get(Calendar.YEAR);
            if (calendar.get(Calendar.YEAR) > year) {
                return String.format("%d-%02d-%02d", calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            } else {
                return String.format("%02d-%02d", calendar.get(Calendar.MONTH) + 1,
                        calendar.get(Calendar.DAY_OF_MONTH));
            }
        } else if (delta < 1 * 3600f * 1000) {
            // 一小时(60分钟)内
            int minute = (int) (delta * 1.0f / (60f * 1000));
            // The division truncates, so a delta of 59,999 ms gives minute 0 and lands here.
            if (minute <= 0) {
                return "刚刚";
            } else {
                return minute + "分钟前";
            }
        } else if (delta < 24 * 3600f * 1000) {
            // 一天内 换算到"*小时前"
            int hour = (int) (delta * 1.0f / (3600f * 1000));
            // Truncated, so 23 h 59 m still shows 23.
            return hour + "小时前";
        } else {
            GregorianCalendar calendar = new GregorianCalendar();
            calendar.setTimeInMillis(time);
            Calendar today = Calendar.getInstance();
            int year = today.get(Calendar.YEAR);
            // A past time within the current calendar year omits the year.
            if (calendar.get(Calendar.YEAR) < year) {
                return String.format("%d-%02d-%02d", calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            } else {
                return String.format("%02d-%02d", calendar.get(Calendar.MONTH) + 1,
                        calendar.get(Calendar.DAY_OF_MONTH));
            }
        }
    }

    /**
     * Empty input, null and the literal text "null" give an empty string. Unparsable text is
     * returned as it came rather than thrown.
     */
    public static String simpleTime(String time) {
        if (TextUtils.isEmpty(time) || "null".equals(time)) {
            return "";
        }
        long rlt;
        try {
            rlt = parseTime(time);
        } catch (Exception e) {
            return time;
        }
        return simpleTime(rlt);
    }

    /**
     * A parse failure is swallowed and 0 is returned, so callers cannot tell a failure from the
     * epoch instant itself.
     */
    public static long parseTime(String timeStr, String dataForm) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(dataForm, Locale.getDefault());
        Date date;
        long rlt = 0;
        try {
            date = dateFormat.parse(timeStr);
            rlt = date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rlt;
    }

    /**
     * Unlike the two-argument form, a failure propagates as ParseException; simpleTime(String) and
     * hour_minute(String) catch it to fall back to the raw text.
     */
    public static long parseTime(String timeStr) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat(DEFAULT_DATE_FORMAT, Locale.getDefault());
        Date date;
        date = dateFormat.parse(timeStr);
        return date.getTime();
    }

    /**
     * Re-formats a string: it parses the input with DEFAULT_DATE_FORMAT, then prints it with the
     * caller's pattern. Input in any other shape throws.
     */
    public static String format(String time, String format) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat(DEFAULT_DATE_FORMAT, Locale.getDefault());
        Date date;
        date = dateFormat.parse(time);

        dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        return dateFormat.format(date);
    }

    /**
     * Parses with the caller's pattern and returns epoch milliseconds, the inverse of format(long,
     * String).
     */
    public static long format2(String time, String format) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        Date date = dateFormat.parse(time);
        return date.getTime();
    }

    public static String format(long time) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat(DEFAULT_DATE_FORMAT, Locale.getDefault());
        return dateFormat.format(new Date(time));
    }

    public static String format(long time, String format) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        return dateFormat.format(new Date(time));
    }

    /**
     * Same body as format(long, String).
     */
    public static String format2(long time, String format) throws ParseException {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        return dateFormat.format(new Date(time));
    }

    public static String simpleTime(Date date) {
        long time = date.getTime();
        return simpleTime(time);
    }

    /**
     * Uses the same buckets as simpleReleaseTime(long) below one day, then fixed labels for 24–48
     * and 48–72 hours. From 72 hours on it prints "M月d日 HH:mm" for the current year, or yyyy-MM-dd
     * for earlier years. Future times get the long form only when their year is later than the
     * current one. The day labels count 24-hour spans, not calendar days. Example: a time 50 hours
     * ago is at least 48 h but under 72 h, so it gives "2天前".
     */
    public static String simpleTime(long time) {
        float delta = System.currentTimeMillis() - time;
        if (delta < 0) {
            // 非法情况
            GregorianCalendar calendar = new GregorianCalendar();
            calendar.setTimeInMillis(time);
            Calendar today = Calendar.getInstance();
            int year = today.get(Calendar.YEAR);
            if (calendar.get(Calendar.YEAR) > year) {
                return String.format("%d-%02d-%02d", calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            } else {
                return String.format("%d月%d日 %02d:%02d", calendar.get(Calendar.MONTH) + 1,
                        calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY),
                        calendar.get(Calendar.MINUTE));
            }
        } else if (delta < 1 * 3600f * 1000) {
            // 一小时(60分钟)内
            int minute = (int) (delta * 1.0f / (60f * 1000));
            if (minute <= 0) {
                return "刚刚";
            } else {
                return minute + "分钟前";
            }
        } else if (delta < 24 * 3600f * 1000) {
            // 一天内 换算到"*小时前"
            int hour = (int) (delta * 1.0f / (3600f * 1000));
            return hour + "小时前";
        } else if (delta < 24 * 3600f * 1000 * 2) {
            // 换算到"1天前"
            return "1天前";
        } else if (delta < 24 * 3600f * 1000 * 3) {
            // 换算到"2天前"
            return "2天前";
        } else {
            // Reached once delta is at least 72 hours.
            GregorianCalendar calendar = new GregorianCalendar();
            calendar.setTimeInMillis(time);
            Calendar today = Calendar.getInstance();
            int year = today.get(Calendar.YEAR);
            if (calendar.get(Calendar.YEAR) < year) {
                return String.format("%d-%02d-%02d", calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            } else {
                return String.format("%d月%d日 %02d:%02d", calendar.get(Calendar.MONTH) + 1,
                        calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY),
                        calendar.get(Calendar.MINUTE));
            }
        }
    }

    /**
     * Compares Julian day numbers, so any time on today's local date, even later today, gets "今天
     * HH:mm". Every other time falls through to simpleTime.
     */
    public static String simpleTimeWithToday(Date date) {
        long time = date.getTime();
        if (time2JulianDay(time) == time2JulianDay(System.currentTimeMillis())) {
            return String.format("今天 %s", hour_minute(time));
        } else {
            return simpleTime(date);
        }
    }

    /**
     * Splits seconds by integer division, then pads each field to two digits. Example: 3725 → 1 h,
     * remainder 125 → 2 min, 5 s → "01:02:05". Under an hour the hour field is dropped: 125 →
     * "02:05". Hours of 100 or more print in full.
     */
    public static String getTimeStr(int second) {
        String hourTxt = "";
        String minuteTxt = "";
        String secondTxt = "";
        long hour = second / 3600;
        long reset = second - (3600 * hour);
        long minute = reset / 60;
        reset = reset - (minute * 60);
        long sec = reset;

        if (hour < 10) {
            hourTxt = "0" + hour;
        } else {
            hourTxt = "" + hour;
        }

        if (minute < 10) {
            minuteTxt = "0" + minute;
        } else {
            minuteTxt = "" + minute;
        }

        if (sec < 10) {
            secondTxt = "0" + sec;
        } else {
            secondTxt = "" + sec;
        }

        if (hour > 0) {
            return hourTxt + ":" + minuteTxt + ":" + secondTxt;
        } else {
            return minuteTxt + ":" + secondTxt;
        }

    }

    public static String dotTime(long time) {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(time);
        // Formats with a fixed Locale.CHINA, unlike the default-locale String.format calls
        // elsewhere in this class.
        return String.format(Locale.CHINA, "%d.%02d.%02d",
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));

    }

    public static String hour_minute(long time) {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(time);
        return String.format("%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE));
    }

    /**
     * Empty input gives an empty string; unparsable input is returned unchanged.
     */
    public static String hour_minute(String releaseTime) {
        if (TextUtils.isEmpty(releaseTime)) {
            return "";
        }
        try {
            GregorianCalendar calendar = new GregorianCalendar();
            calendar.setTimeInMillis(parseTime(releaseTime));
            return String.format("%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE));
        } catch (ParseException e) {
            return releaseTime;
        }
    }

    public static String month_day(long time) {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(time);
        return String.format("%d月%d日", calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * A different year, past or future, gives yyyy-MM-dd. Within the current year, today gives
     * "今天" and any other day gives MM-dd.
     */
    public static String simpleDay(long time) {
        //首先判断年份是否相同
        //其次判断一年的哪一天
        long current = System.currentTimeMillis();
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(time);
        Calendar today = Calendar.getInstance();
        int currentYear = today.get(Calendar.YEAR);
        if (calendar.get(Calendar.YEAR) != currentYear) {
            return String.format(Locale.CHINA, "%d-%02d-%02d",
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH));
        } else {
            // The same-date test uses Julian day numbers, which share the current zone offset
            // through time2JulianDay.
            int currentDay = TimeUtil.time2JulianDay(current);
            int day = TimeUtil.time2JulianDay(time);
            if (currentDay == day) {
                return "今天";
            } else {
                return String.format(Locale.CHINA, "%02d-%02d",
                        calendar.get(Calendar.MONTH) + 1,
                        calendar.get(Calendar.DAY_OF_MONTH));
            }
        }
    }

    /**
     * Rounds up to whole minutes. Example: 61 s → 61,000 ms, remainder 1,000, so 1 + 1 = 2
     * minutes. 120 s gives exactly 2, and 0 gives 0.
     */
    public static String simpleMinute(int second) {
        long millsec = second * 1000;
        long comp = millsec % 60000;
        long minute = (millsec / 60000) + (comp == 0 ? 0 : 1);
        return String.format("%d分钟", minute);
    }

    /**
     * Start of the local day plus 86,400,000 − 1, the last millisecond before the next midnight on
     * a 24-hour day.
     */
    public static long endTimeOfDay(Date date) {
        //这里预留下24:00
        return startTimeOfDay(date) + ONE_DAY - 1;
    }

    /**
     * Zeroes the clock fields in the default zone, giving local midnight of the date's day.
     */
    public static long startTimeOfDay(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * The GMT offset is taken from the current moment (setToNow), not from the given time, so two
     * times compare by local date under today's offset.
     */
    public static int time2JulianDay(long time) {
        Time t = new Time();
        t.setToNow();
        return Time.getJulianDay(time, t.gmtoff);
    }

    /**
     * Calendar.add rolls the year, so on the first day of a year this compares against the last
     * day of the previous year.
     */
    public static boolean isYestoday(long time) {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(new Date(time));
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        int year = calendar.get(Calendar.YEAR);
        calendar.setTime(new Date());
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        if (calendar.get(Calendar.DAY_OF_YEAR) == day && calendar.get(Calendar.YEAR) == year) {
            return true;
        }
        return false;
    }

    /**
     * A match needs both DAY_OF_YEAR and YEAR in the default zone, so the same day of another year
     * gives false.
     */
    public static boolean isToday(long time) {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(new Date(time));
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        int year = calendar.get(Calendar.YEAR);
        calendar.setTime(new Date());
        int today = calendar.get(Calendar.DAY_OF_YEAR);
        if (day == today && year == calendar.get(Calendar.YEAR)) {
            return true;
        }
        return false;
    }

    /**
     * Both times are read in the default zone; day-of-year and year must both match.
     */
    public static boolean isSameDay(long time, long time1) {
        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(new Date(time1));
        int dayTime1 = calendar.get(Calendar.DAY_OF_YEAR);
        int yearTime1 = calendar.get(Calendar.YEAR);
        calendar.setTimeInMillis(time);
        int dayTime = calendar.get(Calendar.DAY_OF_YEAR);
        if (dayTime1 == dayTime && yearTime1 == calendar.get(Calendar.YEAR)) {
            return true;
        }
        return false;
    }

    /**
     * True for any time before today's local midnight, meaning an earlier day. Times from today or
     * later give false.
     */
    public static boolean isTimestampCrossedToday(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (time < calendar.getTimeInMillis()) {
            return true;
        }
        return false;
    }

    /**
     * No zero padding, so the seventh of March gives "3-7".
     */
    public static String simpleMonthDay(long milliseconds){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliseconds);
        StringBuilder dateString = new StringBuilder();
        dateString = dateString.append(calendar.get(Calendar.MONTH)+1);
        dateString = dateString.append("-");
        dateString = dateString.append(calendar.get(Calendar.DAY_OF_MONTH));
        return dateString.toString();
    }

    /**
     * Formats the current time with the caller's pattern under the default locale.
     */
    public static String getNowDate(String dateformate){
        SimpleDateFormat sDateFormat = new SimpleDateFormat(dateformate);
        return sDateFormat.format(new Date());
    }

    /** The time in milliseconds as "yyyy-MM-dd HH:mm". */
    public static String normalTime(long millis) {
        return new java.text.SimpleDateFormat(DATE_FORMAT_MIN, java.util.Locale.getDefault()).format(new java.util.Date(millis));
    }
}
