package com.tencent.gamehelper.netscene;

/**
 * Red packet totals of the user in a game ({@link GameGetMyMoneyInfoScene}); the caller reads
 * receiveNum, receiveAmount, sendNum and sendAmount from the reply.
 */
public class PkgSummaryNetScene extends GameGetMyMoneyInfoScene {

    public PkgSummaryNetScene(int gameId) {
        super(gameId);
    }
}
