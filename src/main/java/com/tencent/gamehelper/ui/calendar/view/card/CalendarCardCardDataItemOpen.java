/*
 * Payload of an expand row: its day index and a label carrying the hidden item count.
 */
package com.tencent.gamehelper.ui.calendar.view.card;

public class CalendarCardCardDataItemOpen {
    public int index = 0;
    public String openInfo = "";
    public CalendarCardCardDataItemOpen(int index) {
        this.index = index;
    }
}
