/*
 * Payload of a collapse row: its day index and label text.
 */
package com.tencent.gamehelper.ui.calendar.view.card;

public class CalendarCardCardDataItemClose {
    public int index = 0;
    public String closeInfo = "";
    public CalendarCardCardDataItemClose(int index) {
        this.index = index;
    }
}
