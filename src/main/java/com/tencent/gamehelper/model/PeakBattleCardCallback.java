/*
 * Receives taps on a battle card, its watch button, or a player avatar.
 */
package com.tencent.gamehelper.model;

/**
 * Desc 巅峰一刻
 **/
public interface PeakBattleCardCallback {
    void onBattleCardClick(int index);
    void onWatchBattleClick(PeakBattleItem battleItem);
    void onPlayerAvatarClick(PeakBattlePlayer player);
}
