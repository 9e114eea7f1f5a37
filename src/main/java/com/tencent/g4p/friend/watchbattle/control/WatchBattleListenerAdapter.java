/*
 * Gives empty bodies to three of the listener callbacks, so subclasses need only implement
 * onStreamReady, onJoinError and onBattleEnded.
 */
package com.tencent.g4p.friend.watchbattle.control;

import com.tencent.g4p.friend.watchbattle.model.WatchBattleTeammateInfo;

import java.util.List;

public abstract class WatchBattleListenerAdapter implements WatchBattleController.WatchBattleListener {
    @Override
    public void onJoinSuccess(List<WatchBattleTeammateInfo> teammates) {
    }

    @Override
    public void onTeamUpdated(List<WatchBattleTeammateInfo> teammates) {
    }

    @Override
    public void onWaitTimeout(int waitTime) {
    }
}
