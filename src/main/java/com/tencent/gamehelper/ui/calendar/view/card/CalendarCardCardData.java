/*
 * Builds the collapsed and expanded row lists for one day's schedule card from a source list of
 * items. setList splits the source into listClose and listOpen, and getList chooses between them
 * using book and the close flag. Today and tomorrow, judged by the shared current day index,
 * collapse only above four items and other days above two. A collapsed list ends with an expand
 * row and the expanded list ends with a collapse row. Both lists hold the same item objects as the
 * source.
 */
package com.tencent.gamehelper.ui.calendar.view.card;

import com.tencent.gamehelper.ui.calendar.utils.CalendarDataUtils;

import java.util.ArrayList;

public class CalendarCardCardData {

    public int index = 0;
    /**
     * Source items, taken by reference in the constructor rather than copied.
     */
    private ArrayList<CalendarCardCardDataItem> list = new ArrayList<>();
    private boolean book = false;
    /**
     * Set from outside to switch between the collapsed and expanded list; it is only read when
     * book is false.
     */
    public boolean close = true;
    private ArrayList<CalendarCardCardDataItem> listOpen = new ArrayList<>();
    private ArrayList<CalendarCardCardDataItem> listClose = new ArrayList<>();

    public CalendarCardCardData(int index) {
        this.index = index;
    }

    public CalendarCardCardData(int showIndex, ArrayList<CalendarCardCardDataItem> list, boolean book) {
        this.index = showIndex;
        this.list = list;
        this.book = book;
        setList(book);
    }

    /**
     * When book is set, listClose holds every item, so no expand or collapse rows are shown.
     */
    public ArrayList<CalendarCardCardDataItem> getList() {
        if (book) {
            return listClose;
        } else {
            if (close) {
                return listClose;
            } else {
                return listOpen;
            }
        }
    }

    public ArrayList<CalendarCardCardDataItem> getListClose() {
        return listClose;
    }

    public ArrayList<CalendarCardCardDataItem> getListOpen() {
        return listOpen;
    }


    /**
     * Clears both lists first, so repeated calls rebuild them instead of appending. The argument,
     * not the book field, picks the mode.
     */
    public void setList(boolean book) {
        listClose.clear();
        listOpen.clear();
        list = this.list;
        if (book) {
            for (CalendarCardCardDataItem l : list) {
                listClose.add(l);
            }
        } else {
            // Today and tomorrow use a threshold of 4 and other days use 2. For example, 6 items
            // today give a listClose of items 0 to 3 plus an expand row reporting 2 more, and a
            // listOpen of all 6 plus a collapse row, 7 entries in total.
            if (index == CalendarDataUtils.Companion.getInstance().getCurrentDayIndex() || index == CalendarDataUtils.Companion.getInstance().getCurrentDayIndex() + 1) {
                //当天或者明天，超过4个才折叠
                if (list.size() > 4) {
                    for (int i = 0; i < 4; i++) {
                        CalendarCardCardDataItem l = list.get(i);
                        // Only the visible items get this day's index and type 0. Because the
                        // objects are shared, the stamp also shows up in listOpen.
                        l.index = index;
                        l.type = 0;
                        listClose.add(l);
                    }
                    CalendarCardCardDataItem l = new CalendarCardCardDataItem(index);
                    l.type = 1;
                    l.open = new CalendarCardCardDataItemOpen(index);
                    l.open.index = index;
                    int sizeNew = list.size() - 4;
                    l.open.openInfo = "展开剩余" + sizeNew + "个日程";
                    listClose.add(l);

                    listOpen.addAll(list);
                    CalendarCardCardDataItem ll = new CalendarCardCardDataItem(index);
                    ll.type = 2;
                    ll.close = new CalendarCardCardDataItemClose(index);
                    ll.close.index = index;
                    ll.close.closeInfo = "收起";
                    listOpen.add(ll);
                } else {
                    listClose.addAll(list);
                }

            } else {
                //其他日期超过2个才折叠
                if (list.size() > 2) {
                    for (int i = 0; i < 2; i++) {
                        CalendarCardCardDataItem l = list.get(i);
                        l.index = index;
                        l.type = 0;
                        listClose.add(l);
                    }
                    CalendarCardCardDataItem l = new CalendarCardCardDataItem(index);
                    l.type = 1;
                    l.open = new CalendarCardCardDataItemOpen(index);
                    l.open.index = index;
                    int sizeNew = list.size() - 2;
                    l.open.openInfo = "展开剩余" + sizeNew + "个日程";
                    listClose.add(l);

                    listOpen.addAll(list);
                    CalendarCardCardDataItem ll = new CalendarCardCardDataItem(index);
                    ll.type = 2;
                    ll.close = new CalendarCardCardDataItemClose(index);
                    ll.close.index = index;
                    ll.close.closeInfo = "收起";
                    listOpen.add(ll);
                } else {
                    listClose.addAll(list);
                }
            }
        }
    }

}
