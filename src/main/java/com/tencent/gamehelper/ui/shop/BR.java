package com.tencent.gamehelper.ui.shop;

/**
 * Data binding property ids of the shop module, the same ids as the app's BR: one per name in
 * alphabetical order, with _all fixed at 0.
 */
public class BR {
    public static final int _all = 0;
    public static final int bean = 1;
    public static final int calendarCardCardData = 2;
    public static final int calendarCardDateData = 3;
    public static final int calendarCardEmptyData = 4;
    public static final int calendarItemData = 5;
    public static final int calendarTagData = 6;
    public static final int data = 7;
    public static final int data2 = 8;
    public static final int func1 = 9;
    public static final int func2 = 10;
    public static final int func3 = 11;
    public static final int func4 = 12;
    public static final int func5 = 13;
    public static final int itemData = 14;
    public static final int mainData = 15;
    public static final int stateData = 16;
}
