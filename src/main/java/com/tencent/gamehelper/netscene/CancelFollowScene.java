package com.tencent.gamehelper.netscene;

/**
 * Unfollows a user from a user list; same request as {@link DelFriendScene}.
 */
public class CancelFollowScene extends DelFriendScene {

    public CancelFollowScene(long friendUserId) {
        super(friendUserId);
    }
}
