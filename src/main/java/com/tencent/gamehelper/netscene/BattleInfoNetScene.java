package com.tencent.gamehelper.netscene;

import android.content.Context;

/**
 * Battle info of the game being played, pulled by the helper service; same request as {@link
 * BattleInfoScene}.
 */
public class BattleInfoNetScene extends BattleInfoScene {

    public BattleInfoNetScene(Context context, int gameId, String battleId, String uuid, int retryNum, boolean isManually) {
        super(context, gameId, battleId, uuid, retryNum, isManually);
    }
}
