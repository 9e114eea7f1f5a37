/*
 * Header data for one day, deriving the day, month and a today, tomorrow or weekday note from a
 * timestamp through the shared CalendarDataUtils instance. A colour code is fixed once, at
 * construction.
 */
package com.tencent.gamehelper.ui.calendar.view.card;

import com.tencent.gamehelper.ui.calendar.utils.CalendarDataUtils;

public class CalendarCardDateData {

    public int index = 0;
    public Long time = 0L;
    public String date = "";
    public String day = "";
    public String month = "";
    public int color = 0;

    public CalendarCardDateData(int showIndex, Long time) {
        this.index = showIndex;
        this.time = time;
        initColor();
    }

    public String getDay() {
        return "" + CalendarDataUtils.Companion.getInstance().getDay(time);
    }

    public String getMonth() {
        return "" + CalendarDataUtils.Companion.getInstance().getMonth(time);
    }

    /**
     * Returns the month followed by a suffix: today or tomorrow by index relative to the current
     * day, otherwise the weekday from getWek; the day number is not included.
     */
    public String getNote() {
        String str = getMonth() + "月";
        if (index == CalendarDataUtils.Companion.getInstance().getCurrentDayIndex()) {
            str = str + "（今天）";
        } else if (index == CalendarDataUtils.Companion.getInstance().getCurrentDayIndex() + 1) {
            str = str + "（明天）";
        } else {
            str = str + "（周" + CalendarDataUtils.Companion.getInstance().getWek(time) + "）";
        }
        return str;
    }

    /**
     * Runs once in the constructor. It gives 0 for past days, 3 for today and tomorrow, and 2 for
     * later days; for example, with a current index of 5, index 6 gets 3 and index 7 gets 2.
     */
    public void initColor() {
        int istDay = CalendarDataUtils.Companion.getInstance().getCurrentDayIndex();
        int secondDay = istDay + 1;
        if (index < istDay) {
            color = 0;
        } else {
            if (index == istDay) {
                color = 3;
            } else if (index == secondDay) {
                color = 3;
            } else {
                color = 2;
            }
        }
    }
}
