package com.tencent.gamehelper.netscene;

/**
 * One page of the red-packet records of a role: type 1 received, 2 sent; lastIndex is the paging
 * cursor of the previous page (0 first). Same request as {@link GameGetMyMoneyListScene}; the
 * response data holds "lastIndex" and "list".
 */
public class NetSceneSentRecord extends GameGetMyMoneyListScene {

    public NetSceneSentRecord(long roleId, int gameId, int type, int lastIndex) {
        super(roleId, gameId, type, lastIndex);
    }
}
