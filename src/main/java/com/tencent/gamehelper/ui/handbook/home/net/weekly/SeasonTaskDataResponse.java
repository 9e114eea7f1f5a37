/*
 * Season task data: total points, the list of task weeks, the pass type and a reminder flag.
 */
package com.tencent.gamehelper.ui.handbook.home.net.weekly;

import com.tencent.gamehelper.ui.handbook.home.net.season.SeasonPassGlobalConfig;

import java.util.ArrayList;

public class SeasonTaskDataResponse {

    public int seasonID = 0,totalPoints = 0;
    public ArrayList<SeasonTaskWeek> weekList = new ArrayList<>();
    public int passType = 0;
    public int taskRemind = 0;
    /**
     * Unlike the season response, globalConfig has no default instance.
     */
    public SeasonPassGlobalConfig globalConfig;
}
