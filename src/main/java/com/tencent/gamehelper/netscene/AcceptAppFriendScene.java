package com.tencent.gamehelper.netscene;

/**
 * Takes a user off the blacklist (blacklist tab of the contact list); same request as {@link
 * DelBlacklistScene}.
 */
public class AcceptAppFriendScene extends DelBlacklistScene {

    public AcceptAppFriendScene(long friendUserId) {
        super(friendUserId);
    }
}
