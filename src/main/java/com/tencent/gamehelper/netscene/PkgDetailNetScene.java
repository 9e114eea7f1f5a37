package com.tencent.gamehelper.netscene;

/**
 * Details of one red packet ({@link GameGetMoneyInfoScene}); the caller reads the reply.
 */
public class PkgDetailNetScene extends GameGetMoneyInfoScene {

    public PkgDetailNetScene(long roleId, int gameId, String moneyId) {
        super(roleId, gameId, moneyId);
    }
}
