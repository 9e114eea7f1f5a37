package com.tencent.gamehelper.netscene;

/**
 * Stops following a user ({@link DeleteFriendScene}).
 */
public class UnfollowUserScene extends DeleteFriendScene {

    public UnfollowUserScene(long friendUserId) {
        super(friendUserId);
    }
}
