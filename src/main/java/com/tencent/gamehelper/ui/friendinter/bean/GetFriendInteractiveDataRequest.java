/*
 * Request body that pairs the viewer's user and role ids with the friend's user and role ids; the
 * package-private fields are set once in the constructor.
 */
package com.tencent.gamehelper.ui.friendinter.bean;

public class GetFriendInteractiveDataRequest {

    long userId;
    long roleId;

    long friendUserId;
    long friendRoleId;

    public GetFriendInteractiveDataRequest(long userId, long roleId, long friendUserId, long friendRoleId) {
        this.userId = userId;
        this.roleId = roleId;
        this.friendUserId = friendUserId;
        this.friendRoleId = friendRoleId;
    }
}
