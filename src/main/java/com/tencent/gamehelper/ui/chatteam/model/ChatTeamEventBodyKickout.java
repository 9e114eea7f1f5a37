/*
 * Payload for a kick event: who was removed and the resulting team info.
 */
package com.tencent.gamehelper.ui.chatteam.model;

public class ChatTeamEventBodyKickout {

    /**
     * 被T人.
     */
    public long targetUserId;

    /**
     * 修改后的状态.
     */
    public ChatTeamInfo newTeamInfo;
}
