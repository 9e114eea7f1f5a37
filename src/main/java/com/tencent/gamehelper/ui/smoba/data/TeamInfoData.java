/*
 * Summarizes one team's match. A win flag is kept alongside int totals for kills, deaths, assists
 * and the two dragon counts, and toString prints all of them.
 */
package com.tencent.gamehelper.ui.smoba.data;

/**
 * 队伍数据
 */
public class TeamInfoData {
    public boolean isSuccess;// 是否成功
    public int killCount;// 杀人
    public int deadCount;// 死亡
    public int assistCount;// 助攻
    public int bigDragonCount;// 大龙
    public int smallDragonCount;// 小龙

    @Override
    public String toString() {
        return "TeamInfoData{" +
                "isSuccess=" + isSuccess +
                ", killCount=" + killCount +
                ", deadCount=" + deadCount +
                ", assistCount=" + assistCount +
                ", bigDragonCount=" + bigDragonCount +
                ", smallDragonCount=" + smallDragonCount +
                '}';
    }
}
