/*
 * Carries one update for the date grid, the full item list and the index to mark as clicked;
 * CalendarAdapter.upDate reads both.
 */
package com.tencent.gamehelper.ui.calendar.view.date;

import java.util.ArrayList;

public class CalendarItemUpData {

    private ArrayList<CalendarItemData> newData = new ArrayList<>();
    private int currentIndex = 0;


    public CalendarItemUpData(int index, ArrayList<CalendarItemData> data) {
        // Keeps the caller's list itself, so its items are the same objects the adapter adds on
        // its first update.
        newData = data;
        currentIndex = index;
    }


    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public ArrayList<CalendarItemData> getNewData() {
        return newData;
    }

    public void setNewData(ArrayList<CalendarItemData> newData) {
        this.newData = newData;
    }
}
