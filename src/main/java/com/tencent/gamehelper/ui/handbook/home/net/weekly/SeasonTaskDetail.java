/*
 * One task with its progress toward maxProgress, its status, its point value and a jump parameter.
 */
package com.tencent.gamehelper.ui.handbook.home.net.weekly;

public class SeasonTaskDetail {
    public int id = 0, progress = 0, maxProgress = 0, status = 0, point = 0;
    public String title = "", desc = "";
    public String jumpParam = "";
}
