/*
 * Gson model of one peak battle, with its players, labels and video links.
 */
package com.tencent.gamehelper.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Desc 巅峰一刻
 **/
public class PeakBattleItem {
    /**
     * Because the field is transient, Gson neither reads nor writes this local exposure flag; it
     * starts false.
     */
    public transient boolean isExpose = false;

    @SerializedName("battleId")
    public String battleId;

    @SerializedName("battleTime")
    public String battleTime;

    @SerializedName("peakCombat")
    public int peakCombat;

    @SerializedName("players")
    public ArrayList<PeakBattlePlayer> players;

    @SerializedName("labels")
    public ArrayList<String> labels;

    @SerializedName("videoUrls")
    public ArrayList<PeakVideoUrlInfo> videoUrls;

    @SerializedName("watchTimes")
    public int watchTimes;
}
