package com.tencent.gamehelper.ui.chatteam.net;

/**
 * Joins teamId using the given app role.
 */
public class JoinChatTeamReq {
    /**
     * 用户角色 Id.
     */
    public long appRoleId;
    /**
     * 群 id.
     */
    public long teamId;
}
