/*
 * Groups one battle entry: a team-effect flag, a team summary and one gamer's data. Both nested
 * objects are created with the entry, so they start non-null.
 */
package com.tencent.gamehelper.ui.smoba.data;

/**
 * 界面数据容器
 */
public class BattleData {
    public boolean teamEffectState = false;

    public TeamInfoData teamInfoData = new TeamInfoData();
    public GamerData gamerData = new GamerData();

    @Override
    public String toString() {
        return "BattleData{" +
                ", teamEffectState=" + teamEffectState +
                ", teamInfoData=" + teamInfoData +
                ", gamerData=" + gamerData +
                '}';
    }
}
