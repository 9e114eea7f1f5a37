package com.tencent.gamehelper.netscene;

/**
 * One page of the receivers of a red packet ({@link GameGetMoneyReceiverListScene}), from
 * lastIndex on; the caller reads the reply.
 */
public class PkgReceiveListNetScene extends GameGetMoneyReceiverListScene {

    public PkgReceiveListNetScene(long roleId, int gameId, String moneyId, int lastIndex) {
        super(roleId, gameId, moneyId, lastIndex);
    }
}
