package com.tencent.gamehelper.netscene;

import com.tencent.gamehelper.model.Role;

/**
 * Game friends of a role for the contact list; same request and storage as {@link
 * GameFriendsScene}.
 */
public class FriendListScene extends GameFriendsScene {

    public FriendListScene(Role role) {
        super(role);
    }

    public FriendListScene(Role role, int sort) {
        super(role, sort);
    }
}
