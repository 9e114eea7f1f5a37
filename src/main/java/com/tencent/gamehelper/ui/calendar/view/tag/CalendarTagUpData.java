/*
 * Carries one update for the tag list: the tags and the index to mark as clicked.
 * CalendarTagAdapter.upDate reads both, but it uses the tags only on its first call.
 */
package com.tencent.gamehelper.ui.calendar.view.tag;

import java.util.ArrayList;

public class CalendarTagUpData {

    private int currentClickIndex = 0;
    private ArrayList<CalendarTagData> newData = new ArrayList<>();


    public CalendarTagUpData(int index, ArrayList<CalendarTagData> data) {
        currentClickIndex = index;
       // Stores the caller's list itself rather than a copy, so its tags are the same objects the
       // adapter shows after the first update.
       newData = data;
    }


    public int getCurrentClickIndex() {
        return currentClickIndex;
    }

    public void setCurrentClickIndex(int currentClickIndex) {
        this.currentClickIndex = currentClickIndex;
    }

    public ArrayList<CalendarTagData> getNewData() {
        return newData;
    }

    public void setNewData(ArrayList<CalendarTagData> newData) {
        this.newData = newData;
    }
}
