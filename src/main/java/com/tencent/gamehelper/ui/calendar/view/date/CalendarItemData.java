/*
 * Holds the state of one calendar cell: its day text and flags for clicked, today, shown in this
 * month, past, and weekday header. getDateColor and getValidShow turn these flags into values for
 * display.
 */
package com.tencent.gamehelper.ui.calendar.view.date;

public class CalendarItemData {

    private String dayNum;

    // 是否被点击
    private boolean isClick;

    // 是否为当天
    private boolean isToday;

    // 是本月需要显示的时间
    private boolean isValid;

    // 是否为过期时间
    private boolean isOverdue;

    // 是否为星期
    private boolean isWeek;



    public CalendarItemData(String day, boolean isC, boolean isT, boolean isV, boolean isO, boolean isW) {
        dayNum = day;
        isClick = isC;
        isToday = isT;
        isValid = isV;
        isOverdue = isO;
        isWeek = isW;
    }

    /**
     * Sets only the past flag; the day text stays null and every other flag stays false.
     */
    public CalendarItemData(boolean overdue) {
        isOverdue = overdue;
    }


    /**
     * Picks a color code by priority: a clicked item gives 1 in every case, otherwise past gives
     * 0, today gives 3, and anything else gives 2. For example, an unclicked item that is both
     * past and today gives 0, because the past check runs first.
     */
    public int getDateColor() {

        // 过期时间
        if (isOverdue) {
            if (isClick) return 1;
            return 0;
        }

        // 是今天
        if (isToday) {
            if (isClick) return 1;
            return 3;
        }

        // 是被点击的时间
        if (isClick) return 1;

        // 其余时间
        return 2;
    }


    public void setDayNum(String dayNum) {
        this.dayNum = dayNum;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public String getDayNum() {
        return dayNum;
    }

    public void setToday(boolean today) {
        isToday = today;
    }

    public boolean isClick() {
        return isClick;
    }

    public boolean isToday() {
        return isToday;
    }


    public boolean getValid() {
        return isValid;
    }

    /**
     * True only for an item in the shown month that is not clicked; a valid, clicked item gives
     * false.
     */
    public boolean getValidShow() {
        return isValid && !isClick;
    }


    public void setOverdue(boolean overdue) {
        isOverdue = overdue;
    }

    public void setValid(boolean valid) {
        isValid = valid;
    }

    public boolean isOverdue() {
        return isOverdue;
    }

    public boolean isWeek() {
        return isWeek;
    }

    public void setWeek(boolean week) {
        this.isWeek = week;
    }
}
