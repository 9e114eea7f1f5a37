/*
 * One calendar list entry, tagged by itemType and day index, that carries a date, card or empty
 * payload; each payload stays null until assigned.
 */
package com.tencent.gamehelper.ui.calendar.view.card;

public class CalendarCardData {
    public int itemType = 0;
    public int index = 0;
    public CalendarCardDateData dateData;
    public CalendarCardCardData cardData;
    public CalendarCardEmptyData emptyData;

    public CalendarCardData(int itemType,int index) {
        this.itemType = itemType;
        this.index = index;
    }
}
