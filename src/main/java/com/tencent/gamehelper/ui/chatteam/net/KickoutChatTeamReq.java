package com.tencent.gamehelper.ui.chatteam.net;

/**
 * Asks to remove targetUserId from teamId.
 */
public class KickoutChatTeamReq {
    /**
     * 开黑群 Id.
     */
    public long teamId;
    /**
     * 被t人 id.
     */
    public long targetUserId;
}
