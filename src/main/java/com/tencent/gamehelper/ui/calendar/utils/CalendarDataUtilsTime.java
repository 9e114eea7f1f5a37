/*
 * Mutable record of a start/end time range with day and month numbers.
 */
package com.tencent.gamehelper.ui.calendar.utils;

public class CalendarDataUtilsTime {

    public long startTime = 0;
    public long endTime = 0;
    public int day = 0;
    public int month = 0;

    public CalendarDataUtilsTime() {
    }
}
