/*
 * Placeholder for a day with no schedules, building its no-content line from the timestamp's month
 * and day; color and the string fields keep their defaults.
 */
package com.tencent.gamehelper.ui.calendar.view.card;

import com.tencent.gamehelper.ui.calendar.utils.CalendarDataUtils;

public class CalendarCardEmptyData {

    public int index = 0;
    public Long time = 0L;
    public String date = "";
    public String day = "";
    public String month = "";
    public int color = 0;

    public CalendarCardEmptyData(int id, Long time) {
        this.index = id;
        this.time = time;
    }

    /**
     * Numbers are not zero-padded, so month 3 and day 7 give "3月7日" followed by the no-content
     * text.
     */
    public String getDate() {
        return getMonth() + "月" + getDay() + "日暂无内容";
    }

    public String getDay() {
        return "" + CalendarDataUtils.Companion.getInstance().getDay(time);
    }

    public String getMonth() {
        return "" + CalendarDataUtils.Companion.getInstance().getMonth(time);
    }
}
