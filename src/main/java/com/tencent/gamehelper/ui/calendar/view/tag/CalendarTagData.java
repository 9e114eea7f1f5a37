package com.tencent.gamehelper.ui.calendar.view.tag;

/**
 * One tag of the calendar's tag bar: its position (0 is "all"), its name and whether it is the
 * highlighted tag.
 */
public class CalendarTagData {

    private int index;

    private String name;

    // 是否被点击
    private boolean isClick;

    public CalendarTagData(int index, String name, boolean isClick) {
        this.index = index;
        this.name = name;
        this.isClick = isClick;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }
}
