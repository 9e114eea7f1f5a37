package com.tencent.game.pluginmanager;

import com.tencent.common.log.TLog;

/**
 * Holds the battle state last pushed by the server (HelperService hands on every push).
 */
public class BattleStateDispatcher {
    private static final BattleStateDispatcher instance = new BattleStateDispatcher();

    private String battleId;
    private int battleState;

    public static BattleStateDispatcher getInstance() {
        return instance;
    }

    /**
     * State 1 is a battle running, 2 a battle over, 0 a push without param.
     */
    public synchronized void notifyBattleState(String battleId, int battleState) {
        this.battleId = battleId;
        this.battleState = battleState;
        TLog.i("BattleStateDispatcher", "battleId:" + battleId + ", battleState:" + battleState);
    }
}
