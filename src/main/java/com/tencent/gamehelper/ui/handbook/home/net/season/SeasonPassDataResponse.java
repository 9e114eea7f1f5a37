/*
 * Season pass state for a role: level and experience progress, elite purchase info, rewards,
 * visual config and empty-state content.
 */
package com.tencent.gamehelper.ui.handbook.home.net.season;

import java.util.ArrayList;

public class SeasonPassDataResponse {

    /**
     * level and passType start at 1 while the other counters start at 0.
     */
    public int seasonID = 0,remainingTime = 0, level = 1, passType = 1;
    public String name = "", timeDesc = "", topicName = "";
    public int totalExp = 0, currLevelExp = 0, currLevelMaxExp = 0, isMaxLevel = 0;
    public EliteBuyDesc eliteBuyDesc = new EliteBuyDesc();
    public ArrayList<Reward> rewardList = new ArrayList<>();
    public SeasonPassGlobalConfig globalConfig = new SeasonPassGlobalConfig();
    public int isShowEmpty = 0;
    public String emptyBGImage = "";
    public String emptyBGText = "";
}
