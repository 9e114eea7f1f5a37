package com.tencent.gamehelper.netscene;

/**
 * Takes a user off the blacklist; same request as {@link DelBlacklistScene}.
 */
public class CancelBlacklistScene extends DelBlacklistScene {

    public CancelBlacklistScene(long friendUserId) {
        super(friendUserId);
    }
}
