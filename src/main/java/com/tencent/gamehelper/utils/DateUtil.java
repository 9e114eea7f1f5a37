/*
 * Converts between times and display text: second counts into day, hour, minute and second
 * strings, timestamps into formatted patterns, and timestamps into relative Chinese labels such as
 * minutes ago, yesterday or the day before. The relative and same-day checks read a clock offset
 * stored under the "long_time_stamp" config key and add it to System.currentTimeMillis. verifyTime
 * measures that offset by SNTP and writes it, so until it has run these methods use whatever the
 * config returns for that key. getTime(long) builds on getPassedTimeInfo, and the alarm methods
 * only forward to AlarmUtils.
 */
package com.tencent.gamehelper.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.tencent.gamehelper.base.foundationutil.SntpClient;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.NetTools;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 时间日期相关工具类
 */
public class DateUtil {
    private static final String TAG = "DateUtil";

    /**
     * Shared month-day formatter that writes two-digit month and day joined by a hyphen.
     */
    public static SimpleDateFormat sMDFormat = new SimpleDateFormat("MM-dd");
    /**
     * Only a pattern string for compact eight-digit year-month-day text; no formatter is built
     * from it in this class.
     */
    public static final String sInFormat = "yyyyMMdd";

    @SuppressLint("SimpleDateFormat")
    public static String convertNowHour2CN(Date d) {
        int now_hour = Integer.parseInt((new SimpleDateFormat("HH")).format(d));
        if (now_hour < 6) {
            return "凌晨";
        } else if (now_hour >= 6 && now_hour < 12) {
            return "早上";
        } else if (now_hour == 12) {
            return "中午";
        } else if (now_hour > 12 && now_hour <= 18) {
            return "下午";
        } else if (now_hour >= 19) {
            return "晚上";
        }
        return "";
    }

    /**
     * Splits a second count into days, hours, minutes and seconds by removing each larger unit in
     * turn, with no zero padding; 90061 gives 1天1时1分1秒.
     */
    public static String convertSecond2Day(int second) {
        int day = second / (24 * 3600);
        int hour = (second - day * 24 * 3600) / 3600;
        int minite = (second - day * 24 * 3600 - hour * 3600) / 60;
        int realSecond = second - day * 24 * 3600 - hour * 3600 - minite * 60;

        return day + "天" + hour + "时" + minite + "分" + realSecond + "秒";
    }

    /**
     * Does the same split as convertSecond2Day but writes it as a clock. The day count appears
     * only when it is non-zero, and the hour part is left out entirely when it is zero. Minutes
     * and seconds are always two digits. For example, 3725 gives 01:02:05, 65 gives 01:05 and
     * 90061 gives 1天01:01:01.
     */
    public static String convertSecond2Time(int second) {
        int day = second / (24 * 3600);
        int hour = (second - day * 24 * 3600) / 3600;// 时
        int minite = (second - day * 24 * 3600 - hour * 3600) / 60;// 分
        int realSecond = second - day * 24 * 3600 - hour * 3600 - minite * 60;// 秒
        StringBuilder timeBuilder = new StringBuilder();
        if (day > 0) {
            timeBuilder.append(day);
            timeBuilder.append("天");
        }
        // Hours 1–9 get a leading zero, and zero hours append nothing, so the result then starts
        // at the minutes.
        if (hour < 10 && hour > 0) {
            timeBuilder.append("0");
            timeBuilder.append(hour);
            timeBuilder.append(":");
        } else if (hour >= 10) {
            timeBuilder.append(hour);
            timeBuilder.append(":");
        }
        if (minite < 10 && minite > 0) {
            timeBuilder.append("0");
            timeBuilder.append(minite);
            timeBuilder.append(":");
        } else if (minite >= 10) {
            timeBuilder.append(minite);
            timeBuilder.append(":");
        } else {
            timeBuilder.append("00:");
        }

        if (realSecond < 10 && realSecond > 0) {
            timeBuilder.append("0");
            timeBuilder.append(realSecond);
        } else if (realSecond >= 10) {
            timeBuilder.append(realSecond);
        } else {
            timeBuilder.append("00");
        }

        return timeBuilder.toString();
    }

    /**
     * Writes a day number in Chinese numerals by collecting its decimal digits, most significant
     * first, and then emitting each one. A 1 is written only in the ones place, and the ten unit
     * follows the tens digit. So 1 gives 一, 10 gives 十, 21 gives 二十一 and 31 gives 三十一. Zero digits
     * emit nothing, and 0 or a negative day gives an empty string.
     */
    public static String getDateOrderInMonth(int day) {
        StringBuilder result = new StringBuilder();
        String[] nums = new String[]{"", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        String[] weishu = new String[]{"", "十", "百", "千", "万"};
        List<Integer> date_order = new ArrayList<Integer>();
        for (; day > 0; day = day / 10) {
            // Prepending each remainder puts the digits in reading order, so 21 becomes [2, 1].
            date_order.add(0, day % 10);
        }
        int length = date_order.size();
        for (int i = 0; i < length; ++i) {
            switch (date_order.get(i)) {
                case 1:
                    // 只有个位数时才写出“一”
                    if (length - i == 1) {
                        result.append(nums[1]);
                    }
                    break;
                case 2:
                    result.append(nums[2]);
                    break;
                case 3:
                    result.append(nums[3]);
                    break;
                case 4:
                    result.append(nums[4]);
                    break;
                case 5:
                    result.append(nums[5]);
                    break;
                case 6:
                    result.append(nums[6]);
                    break;
                case 7:
                    result.append(nums[7]);
                    break;
                case 8:
                    result.append(nums[8]);
                    break;
                case 9:
                    result.append(nums[9]);
                    break;
            }

            // 拼接单位
            if (length - i == 2) {
                // The unit is added for the tens digit even when that digit wrote nothing, which
                // is how 10–19 start with 十.
                result.append(weishu[1]);
            }
        }

        return result.toString();
    }

    /**
     * 返回时间差
     *
     * @param timestamp 时间差（秒）
     * @return int[4] - [0]:day; [1]:hour; [2]:minite; [3]:seconds
     */
    public static int[] getPassedTime(long timestamp) {
        // Each slot is what remains after removing the larger units; 3725 seconds gives {0, 1, 2,
        // 5}.
        int[] ret = new int[4];
        ret[0] = (int) (timestamp / (24 * 3600));
        ret[1] = (int) ((timestamp - (ret[0] * 24 * 3600)) / 3600);
        ret[2] = (int) ((timestamp - (ret[0] * 24 * 3600) - ret[1] * 3600) / 60);
        ret[3] = (int) (timestamp - (ret[0] * 24 * 3600) - (ret[1] * 3600) - (ret[2] * 60));
        return ret;
    }

    public static String timestamp2String(long timestamp, String format) {
        try {
            SimpleDateFormat sf = new SimpleDateFormat(format);
            // The input is in seconds and is scaled to milliseconds. An invalid pattern throws
            // inside the try, and the method then returns an empty string.
            return sf.format(new Timestamp(timestamp * 1000));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * True when time, in milliseconds, falls on the same day as the offset-corrected current time,
     * judged by year and day of year in the default time zone; a negative time is always false.
     */
    public static boolean isCurrentDate(long time) {
        if (time < 0) {
            return false;
        }

        java.util.Calendar now = java.util.Calendar.getInstance();
        long longTimeStamp = ConfigManager.getInstance().getLongConfig("long_time_stamp");

        now.setTimeInMillis(System.currentTimeMillis() + longTimeStamp);

        java.util.Calendar date = java.util.Calendar.getInstance();
        date.setTimeInMillis(time);

        int year = now.get(java.util.Calendar.YEAR) - date.get(java.util.Calendar.YEAR);
        int month = now.get(java.util.Calendar.MONTH) - date.get(java.util.Calendar.MONTH);
        int day = now.get(java.util.Calendar.DAY_OF_YEAR) - date.get(java.util.Calendar.DAY_OF_YEAR);
        if (year == 0 && month == 0 && day == 0) {
            return true;
        }
        return false;
    }

    public static boolean isToday(String time) {
        // Matches the relative labels used for recent times, including the three that
        // getDetailPassedTime returns for anything under a day; time must be non-null.
        return time.contains("今天") || time.contains("刚刚") || time.contains("分钟前") || time.contains("小时前");
    }

    /**
     * 获取当前相对timestamp的时间（精确到秒）
     *
     * @param time 时间戳
     */
    @SuppressLint("SimpleDateFormat")
    public static String getDetailPassedTime(long time, SimpleDateFormat format) {
        if (time < 0) {
            return "";
        }
        long longTimeStamp = ConfigManager.getInstance().getLongConfig("long_time_stamp");

        // 当前时间加上与校准时间的偏差
        long now = System.currentTimeMillis() + longTimeStamp;
        // Elapsed whole seconds. A time in the future makes this negative, which skips the
        // relative branch and falls through to the calendar checks.
        long seconds = (now - time) / 1000;
        // Within the last 24 hours the label comes from elapsed time: under 60 seconds gives 刚刚,
        // under an hour gives whole minutes, and otherwise whole hours, so 3700 seconds gives
        // 1小时前.
        if (seconds < 86400 && seconds >= 0) {
            if (seconds < 60) {
                return "刚刚";
            } else if (seconds < 60 * 60) {
                return seconds / 60 + "分钟前";
            } else {
                return seconds / 60 / 60 + "小时前";
            }
        }
        java.util.Calendar nowDate = java.util.Calendar.getInstance();
        nowDate.setTimeInMillis(now);
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTimeInMillis(time);
        Date date = new Date(time);
        int year = nowDate.get(java.util.Calendar.YEAR) - calendar.get(java.util.Calendar.YEAR);
        int month = nowDate.get(java.util.Calendar.MONTH) - calendar.get(java.util.Calendar.MONTH);
        int day = nowDate.get(java.util.Calendar.DAY_OF_YEAR) - calendar.get(java.util.Calendar.DAY_OF_YEAR);
        // Past 24 hours, yesterday and the day before are decided by the day-of-year difference
        // within the same year, so a time across a year boundary falls through to the full format.
        if (year == 0 && day == 1) {
            return "昨天";
        }

        if (year == 0 && day == 2) {
            return "前天";
        }

        // With no formatter given, the fallback is full date and time with seconds, built fresh on
        // each call.
        if (format == null) {
            format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
        return format.format(date);

    }

    /**
     * 获取当前相对timestamp的时间
     *
     * @param time 时间戳
     */
    @SuppressLint("SimpleDateFormat")
    public static String getPassedTimeInfo(long time, SimpleDateFormat format) {
        if (time < 0) {
            return "";
        }
        long longTimeStamp = ConfigManager.getInstance().getLongConfig("long_time_stamp");

        // 当前时间加上与校准时间的偏差
        long now = System.currentTimeMillis() + longTimeStamp;

        // Unlike getDetailPassedTime, every label here comes from differences of calendar fields,
        // not from elapsed time.
        java.util.Calendar nowDate = java.util.Calendar.getInstance();
        nowDate.setTimeInMillis(now);
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.setTimeInMillis(time);
        Date date = new Date(time);
        int year = nowDate.get(java.util.Calendar.YEAR) - calendar.get(java.util.Calendar.YEAR);
        int month = nowDate.get(java.util.Calendar.MONTH) - calendar.get(java.util.Calendar.MONTH);
        int day = nowDate.get(java.util.Calendar.DAY_OF_YEAR) - calendar.get(java.util.Calendar.DAY_OF_YEAR);
        int hour = nowDate.get(java.util.Calendar.HOUR_OF_DAY) - calendar.get(java.util.Calendar.HOUR_OF_DAY);
        if (year == 0 && day == 1) {
            return "昨天";
        }

        if (year == 0 && day == 2) {
            return "前天";
        }

        // Clock hours are compared, not elapsed hours, so 10:59 and 11:01 on the same day give
        // 1小时前 although only two minutes have passed.
        if (year == 0 && month == 0 && day == 0 && hour > 0) {
            return hour + "小时前";
        }
        int minute = nowDate.get(java.util.Calendar.MINUTE) - calendar.get(java.util.Calendar.MINUTE);
        // Minutes are compared only when the clock hour matches, so 11:05 against 11:20 gives
        // 15分钟前.
        if (year == 0 && month == 0 && day == 0 && hour == 0 && minute > 0) {
            return minute + "分钟前";
        }
        // A time in the same minute as now, or later within the same hour, gives 刚刚.
        if (year == 0 && month == 0 && day == 0 && hour == 0 && minute <= 0) {
            return "刚刚";
        }

        if (format == null) {
            format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
        return format.format(date);

    }

    /**
     * 获取用于展示的时间字符串
     *
     * @param date 时间戳
     */
    @SuppressLint("SimpleDateFormat")
    public static String getTime(long date) {
        // Builds a compact display string from getPassedTimeInfo by handing it a month-day
        // pattern. Older times come back in that pattern, while yesterday and the day before get
        // their label plus a tab and HH:mm. Any other result, such as minutes or hours ago, shows
        // only HH:mm.
        String ret = "";
        Date currDate = new Date(date);
        SimpleDateFormat format = new SimpleDateFormat("MM月dd");
        String stringInfo = getPassedTimeInfo(date, format);
        // Only the fallback format contains 月, so this branch catches older times and rewrites
        // them as month and day joined by a hyphen.
        if (stringInfo.contains("月")) {
            ret = stringInfo.replace("月", "-");
        } else if ("昨天".equals(stringInfo)) {
            format = new SimpleDateFormat("HH:mm");
            ret = "昨天\t" + format.format(currDate);
        } else if ("前天".equals(stringInfo)) {
            format = new SimpleDateFormat("HH:mm");
            ret = "前天\t" + format.format(currDate);
        } else if ("大前天".equals(stringInfo)) {
            format = new SimpleDateFormat("MM-dd HH:mm");
            ret = format.format(currDate);
        } else {
            format = new SimpleDateFormat("HH:mm");
            ret = format.format(currDate);
        }
        return ret;
    }

    public static String getTodayDate() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        // Joins year, month and day of month from the device clock with no separators or padding;
        // Calendar.MONTH counts from zero.
        return "" + now.get(java.util.Calendar.YEAR) + now.get(java.util.Calendar.MONTH) + now.get(java.util.Calendar.DAY_OF_MONTH);
    }

    /**
     * Measures the device clock offset by SNTP against pool.ntp.org with a 5000 ms timeout and
     * stores it under long_time_stamp, the value the relative-time methods add to the device
     * clock. With no network it returns and leaves the stored offset unchanged, and a failed
     * request stores 0. If isEven is true the request runs on a background thread; if false it
     * runs on the caller's thread and blocks it for the request.
     */
    public static void verifyTime(boolean isEven) {
        if (!NetTools.getInstance().isConnected()) {
            return;
        }
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                final SntpClient client = new SntpClient();
                // Send the request to "pool.ntp.org".
                if (client.requestTime("pool.ntp.org", 5000)) {
                    // Adding the elapsed-realtime ticks since the response to the NTP time at the
                    // response gives the current network time, unaffected by changes to the
                    // device's wall clock.
                    long now = client.getNtpTime() + SystemClock.elapsedRealtime() - client.getNtpTimeReference();
                    // A positive offset means the device clock is behind network time.
                    long offset = now - System.currentTimeMillis();
                    ConfigManager.getInstance().putLongConfig("long_time_stamp", offset);
                } else {
                    ConfigManager.getInstance().putLongConfig("long_time_stamp", 0L);
                }
            }
        };
        if (isEven) {
            ThreadPool.runOnNonUIThread(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * 获取时间
     *
     * @param second  --毫秒时间戳
     * @param pattern -- 样式
     */
    public static String getTime(long second, String pattern) {
        // Despite its name, second is in milliseconds. A null or empty pattern returns an empty
        // string before any formatting, and an invalid pattern throws from the SimpleDateFormat
        // constructor.
        Date mDate = new Date(second);
        String timeStr = "";
        if (pattern == null || TextUtils.isEmpty(pattern)) {
            return timeStr;
        }
        SimpleDateFormat mFormat = new SimpleDateFormat(pattern);
        timeStr = mFormat.format(mDate);
        return timeStr;
    }

    /**
     * 将时间字符串拆分为数字
     * @param timeStr：xx:xx的字符串
     * @param separator：分隔符
     * @return:[0]:hour; [1]:minite; [2]:second;
     */
    public static int[] TimeStrDeCompose(String timeStr, String separator) {
        int[] times = new int[3];
        // String.split treats separator as a regular expression. Parts fill the hour, minute and
        // second slots in order. Missing parts stay 0, and an unparsable part is logged and left
        // 0, so "12:30" with ":" gives {12, 30, 0}.
        String[] strings = timeStr.split(separator);
        for (int i = 0; i < strings.length; i++) {
            try {
                times[i] = Integer.parseInt(strings[i]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return times;
    }

    /**
     * 判断两个时间戳是否同一天
     *
     * @param src  时间戳1
     * @param dest 时间戳2
     */
    public static boolean isSameDate(long src, long dest) {
        // A negative timestamp on either side means not the same date.
        if (src < 0 || dest < 0) {
            return false;
        }

        java.util.Calendar srcDate = java.util.Calendar.getInstance();
        srcDate.setTimeInMillis(src);
        java.util.Calendar destDate = java.util.Calendar.getInstance();
        destDate.setTimeInMillis(dest);

        // Both timestamps are read in the default time zone; equal year and day of year decide the
        // result.
        int year = srcDate.get(java.util.Calendar.YEAR) - destDate.get(java.util.Calendar.YEAR);
        int month = srcDate.get(java.util.Calendar.MONTH) - destDate.get(java.util.Calendar.MONTH);
        int day = srcDate.get(java.util.Calendar.DAY_OF_YEAR) - destDate.get(java.util.Calendar.DAY_OF_YEAR);
        if (year == 0 && month == 0 && day == 0) {
            return true;
        }
        return false;
    }

    /** Schedules a server-sent reminder; see {@link AlarmUtils}. */
    public static long setAlarmClock(Context context, long clockId, long timeMillis, long deadlineMillis, int repeatType,
                                     String title, String content, String url, boolean fromUser) {
        // Forwards to AlarmUtils.add, passing null and 0 for the two arguments this overload does
        // not take.
        return AlarmUtils.add(context, clockId, timeMillis, deadlineMillis, repeatType, title, content, url, null, 0, fromUser);
    }

    /** Schedules a one-off reminder (a snooze); see {@link AlarmUtils}. */
    public static long setAlarmClock(Context context, long timeMillis, String title, String content, String url, int gameId) {
        // Uses clock id 0, no deadline and repeat type 0, and always marks the alarm as made by
        // the user.
        return AlarmUtils.add(context, 0, timeMillis, 0, 0, title, content, url, null, gameId, true);
    }

    public static void cancelAlarmClock(Context context, long clockId, long timeMillis, long deadlineMillis, int repeatType, boolean fromUser) {
        AlarmUtils.removeAlarm(context, clockId, timeMillis, deadlineMillis, repeatType, fromUser);
    }

    /** The time in milliseconds formatted with the pattern. */
    public static String formatDate(long millis, String pattern) {
        // Behaves like getTime(long, String), so an empty pattern gives an empty string.
        return getTime(millis, pattern);
    }
}
