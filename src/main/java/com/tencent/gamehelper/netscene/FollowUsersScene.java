package com.tencent.gamehelper.netscene;

import java.util.Set;

/**
 * Follows one or several recommended users; same request as {@link AddFriendScene}.
 */
public class FollowUsersScene extends AddFriendScene {

    public FollowUsersScene(Set<Long> friendUserSet) {
        super(friendUserSet);
    }

    public FollowUsersScene(String friendUserId, long groupId) {
        super(friendUserId, groupId);
    }
}
