/*
 * Request body with user id, role id and hpydTeamID, all defaulting to zero.
 */
package com.tencent.gamehelper.ui.chat.model.netdata;

public class IMJoinCrossServerTeamInviteReq {
    public long userId;
    public long roleId;
    public long hpydTeamID;
}
