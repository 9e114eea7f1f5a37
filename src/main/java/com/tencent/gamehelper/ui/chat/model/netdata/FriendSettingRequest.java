/*
 * Holds the ids sent in a request about a friend: the caller's own role id plus the other side's
 * user id and role id. The constructor only copies them into public fields.
 */
package com.tencent.gamehelper.ui.chat.model.netdata;

public class FriendSettingRequest {
    public long roleId;
    public long friendUserId;
    public long friendRoleId;

    /**
     * @param roleId       为自己的角色id
     * @param friendUserId 为对方的用户id
     * @param friendRoleId 为对方的角色id
     */
    public FriendSettingRequest(long roleId, long friendUserId, long friendRoleId) {
        this.roleId = roleId;
        this.friendUserId = friendUserId;
        this.friendRoleId = friendRoleId;
    }
}
