/*
 * One row in a day's card list, with type picking the payload; the eagerly built payloads get
 * index 0, because field initializers run before the constructor body.
 */
package com.tencent.gamehelper.ui.calendar.view.card;

public class CalendarCardCardDataItem {

    public int index = 0;
    public int type = 0;

    public CalendarCardCardDataItemOpen open = new CalendarCardCardDataItemOpen(0);
    public CalendarCardCardDataItemClose close = new CalendarCardCardDataItemClose(index);
    public CalendarCardCardDataItemCardInfo cardInfo = new CalendarCardCardDataItemCardInfo(index);

    public CalendarCardCardDataItem(int index) {
        this.index = index;
    }
}
