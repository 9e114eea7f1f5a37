package com.tencent.gamehelper.netscene;

/**
 * App-friend tab of the contact list in the given sort; same request and storage as {@link
 * UserFriendScene}.
 */
public class GetCommonFriendScene extends UserFriendScene {

    public GetCommonFriendScene(int sort) {
        super(sort);
    }
}
