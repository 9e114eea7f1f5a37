package com.tencent.gamehelper.netscene;

/**
 * App-friend list of the contact list in the given sort; same request and storage as {@link
 * UserFriendScene}.
 */
public class AppFriendListScene extends UserFriendScene {

    public AppFriendListScene(int sort) {
        super(sort);
    }
}
