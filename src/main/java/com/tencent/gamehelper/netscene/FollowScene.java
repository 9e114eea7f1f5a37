package com.tencent.gamehelper.netscene;

/**
 * Follows a user from a user list; same request as {@link AddFriendScene}.
 */
public class FollowScene extends AddFriendScene {

    public FollowScene(String friendUserId, long friendRoleId, long roleId, long groupId) {
        super(friendUserId, friendRoleId, roleId, groupId);
    }
}
