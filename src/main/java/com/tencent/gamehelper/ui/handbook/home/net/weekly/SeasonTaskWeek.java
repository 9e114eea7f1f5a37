/*
 * One week with an open flag and an unlock time, holding its tasks.
 */
package com.tencent.gamehelper.ui.handbook.home.net.weekly;

import java.util.ArrayList;

public class SeasonTaskWeek {
    public int weekNo = 0;
    public int isOpen = 0;
    public int unlockTime = 0;
    public ArrayList<SeasonTaskDetail> taskList = new ArrayList<>();
}
