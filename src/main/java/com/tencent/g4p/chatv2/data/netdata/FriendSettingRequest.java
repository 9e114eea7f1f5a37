/*
 * Holds three ids set once through the constructor: the requesting role, and a friend's user id
 * and role id.
 */
package com.tencent.g4p.chatv2.data.netdata;

public class FriendSettingRequest {
    public long roleId;
    public long friendUserId;
    public long friendRoleId;

    public FriendSettingRequest(long roleId, long friendUserId, long friendRoleId) {
        this.roleId = roleId;
        this.friendUserId = friendUserId;
        this.friendRoleId = friendRoleId;
    }
}
