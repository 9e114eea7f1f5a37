package com.tencent.gamehelper.netscene;

/**
 * Unfollows an app friend from the contact list; same request as {@link DelFriendScene}.
 */
public class DeleteAppFriendScene extends DelFriendScene {

    public DeleteAppFriendScene(long friendUserId) {
        super(friendUserId);
    }
}
