/*
 * Holds the data for one schedule card and turns its start and end times into a status and two
 * display labels. These are computed against the current time and current day index from the
 * shared CalendarDataUtils instance. getStatu can replace status with 0 once the card or its
 * reminder moment has passed. getStr1 gives a short relative label only on today's row, while
 * getStr2 gives a time, date or remaining-days text. Two static helpers convert timestamps and
 * HH:mm strings using the default time zone.
 */
package com.tencent.gamehelper.ui.calendar.view.card;

import android.text.TextUtils;

import com.tencent.gamehelper.ui.calendar.utils.CalendarDataUtils;
import com.tencent.gamehelper.ui.calendar.utils.CalendarDataUtilsTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarCardCardDataItemCardInfo {
    public int index = 0;
    public int id = 0;
    public String name = "";
    public int type = 0;
    public Long startTime = 0L;
    public Long endTime = 0L;
    public String icon = "";
    public int sort = 0;
    public int status = 0;
    public int buttonType = 0;
    public String buttonUri = "";
    public String param = "";
    public int sortState = 0;
    public int notifyType = 0;
    public int rateType = 0;
    public String notifyTime = "";
    /**
     * When true, getStatu returns status unchanged and skips every time check.
     */
    public boolean book = false;
    public int showTime = 1;

    public CalendarCardCardDataItemCardInfo(int index) {
        this.index = index;
    }

    /**
     * True for cards placed on a day row before the current day index; the card's own times are
     * not checked.
     */
    public boolean getOverdue() {
        if (index < CalendarDataUtils.Companion.getInstance().getCurrentDayIndex()) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Returns 0 once endTime has passed, or, when rateType is 1, once the reminder moment has
     * passed; otherwise it returns the stored status.
     */
    public int getStatu() {
        int _status = status;
        if (book) {
            return _status;
        }
        if (CalendarDataUtils.Companion.getInstance().getCurrentTime() > endTime) {
            return 0;
        } else {
            if (rateType == 1) {
                //判断提醒时间
                Date date = new Date(startTime);
                // Takes the calendar date from startTime and the hour and minute from notifyTime,
                // with seconds and milliseconds set to zero. For example, a card starting at 08:00
                // with notifyTime "09:30", checked at 10:00 that day, gives 0.
                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                if (!TextUtils.isEmpty(notifyTime)) {
                    try {
                        Date titleTime = dateFormat.parse(notifyTime);
                        Calendar c1 = Calendar.getInstance();
                        c1.setTime(date);
                        c1.set(Calendar.HOUR_OF_DAY, titleTime.getHours());
                        c1.set(Calendar.MINUTE, titleTime.getMinutes());
                        c1.set(Calendar.SECOND, 0);//设置秒为0
                        c1.set(Calendar.MILLISECOND,0);
                        if (c1.getTimeInMillis() < CalendarDataUtils.Companion.getInstance().getCurrentTime()) {
                            return 0;
                        } else {
                            return _status;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                        return _status;
                    }
                } else {
                    return _status;
                }
            } else {
                return _status;
            }
        }
    }

    /**
     * Compares the card's range with the current day's bounds, taken from the time list at the
     * current day index.
     */
    public String getStr1() {

        // Only today's row gets a label; other rows and cards that have already ended get an empty
        // string.
        if (index != CalendarDataUtils.Companion.getInstance().getCurrentDayIndex()) {
            return "";
        }
        if (CalendarDataUtils.Companion.getInstance().getCurrentTime() > endTime) {
            return "";
        }
        CalendarDataUtilsTime time = CalendarDataUtils.Companion.getInstance().getTimeList().get(CalendarDataUtils.Companion.getInstance().getCurrentDayIndex());
        if (startTime >= time.startTime && endTime <= time.endTime) {
            return "今天";
        }
        // The card extends past both ends of today, so the label shows the days counted by
        // daysBetween from now until endTime.
        if (startTime < time.startTime && endTime > time.endTime) {
            int day = CalendarDataUtils.Companion.getInstance().daysBetween(CalendarDataUtils.Companion.getInstance().getCurrentTime(), endTime);
            return "最后" + day + "天";
        }
        // The card began before today and ends today, so it gets the fixed last-one-day label.
        if (startTime < time.startTime && endTime <= time.endTime) {
            int day = CalendarDataUtils.Companion.getInstance().daysBetween(CalendarDataUtils.Companion.getInstance().getCurrentTime(), endTime);
            return "最后1天";
        }
        // The card starts today and runs beyond today, so it gets the opens-today label.
        if (startTime >= time.startTime && endTime > time.endTime) {
            return "今天开启";
        }
        if (endTime > CalendarDataUtils.Companion.getInstance().getCurrentTime()) {
            return "";
        }
        return "";
    }

    /**
     * Picks a label in priority order. First comes the ended text, then a start time for cards
     * inside today or inside their own later day. Next is a start date for cards not yet begun,
     * then an end date when 14 or more days remain. Otherwise it returns a remaining-days count or
     * an empty string.
     */
    public String getStr2() {

        CalendarDataUtilsTime time = CalendarDataUtils.Companion.getInstance().getTimeList().get(CalendarDataUtils.Companion.getInstance().getCurrentDayIndex());
        if (CalendarDataUtils.Companion.getInstance().getCurrentTime() > endTime) {
            return "已结束";
        }
        if (startTime >= time.startTime && endTime <= time.endTime) {
            String startTimeStr;
            int temp = CalendarDataUtils.Companion.getInstance().getMinute(startTime);
            // The minute is zero-padded but the hour is not, so hour 9 and minute 5 give "9:05".
            if (temp >= 10) {
                startTimeStr = "" + temp;
            } else {
                startTimeStr = "0" + temp;
            }
            return "" + CalendarDataUtils.Companion.getInstance().getHour(startTime) + ":" + startTimeStr;
        }

        // Later rows use their own day's bounds, so a card that lies entirely within that day also
        // shows just its start time.
        if (index > CalendarDataUtils.Companion.getInstance().getCurrentDayIndex()) {
            CalendarDataUtilsTime timeNew = CalendarDataUtils.Companion.getInstance().getTimeList().get(index);
            if (startTime >= timeNew.startTime && endTime <= timeNew.endTime) {
                String startTimeStr;
                int temp = CalendarDataUtils.Companion.getInstance().getMinute(startTime);
                if (temp >= 10) {
                    startTimeStr = "" + temp;
                } else {
                    startTimeStr = "0" + temp;
                }
                return "" + CalendarDataUtils.Companion.getInstance().getHour(startTime) + ":" + startTimeStr;
            }
        }
        // The card has not begun yet, so the label is its start date as year/MM/dd followed by the
        // opening text; month 3 and day 7 become 03 and 07.
        if (startTime > CalendarDataUtils.Companion.getInstance().getCurrentTime()) {
            int year = CalendarDataUtils.Companion.getInstance().getYear(startTime);
            int month = CalendarDataUtils.Companion.getInstance().getMonth(startTime);
            int day = CalendarDataUtils.Companion.getInstance().getDay(startTime);
            String monthStr = "";
            String dayStr = "";
            if (month < 10) {
                monthStr = "0" + month;
            } else {
                monthStr = "" + month;
            }
            if (day < 10) {
                dayStr = "0" + day;
            } else {
                dayStr = "" + day;
            }
            return year + "/" + monthStr + "/" + dayStr + "开启";
        } else {
            int day = CalendarDataUtils.Companion.getInstance().daysBetween(CalendarDataUtils.Companion.getInstance().getCurrentTime(), endTime);
            String str = "";

            if (day >= 14) {
                //两周及以上，显示截至日期
                int year = CalendarDataUtils.Companion.getInstance().getYear(endTime);
                int month = CalendarDataUtils.Companion.getInstance().getMonth(endTime);
                int day1 = CalendarDataUtils.Companion.getInstance().getDay(endTime);
                String monthStr = "";
                String dayStr = "";
                if (month < 10) {
                    monthStr = "0" + month;
                } else {
                    monthStr = "" + month;
                }
                if (day1 < 10) {
                    dayStr = "0" + day1;
                } else {
                    dayStr = "" + day1;
                }
                return "截至" + year + "/" + monthStr + "/" + dayStr;
            } else {
                str = "";

                // Cards begun before today show the countdown only on rows other than today, since
                // getStr1 already labels them on today's row. Cards begun today that end after
                // today always show it.
                if (startTime < time.startTime && index != CalendarDataUtils.Companion.getInstance().getCurrentDayIndex()) {
                    str = "还剩" + day + "天";
                }
                if (startTime >= time.startTime && endTime > time.endTime) {
                    str = "还剩" + day + "天";
                }
            }
            return str;
        }
    }

    /**
     * Formats the timestamp as a yyyy-MM-dd string and parses it back, which drops the time of day
     * and gives local midnight of the same date; it returns 0 on failure.
     */
    public static long extractDateTimestamp(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(new Date(timestamp));
        try {
            Date parsedDate = sdf.parse(date);
            return parsedDate.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Parses the HH:mm string alone, so the result is that time on the epoch date in the default
     * zone; "08:00" gives 0 under UTC+8. A parse failure also returns 0.
     */
    public static long convertTimeToTimestamp(String timeString) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        try {
            Date date = sdf.parse(timeString);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }


}
