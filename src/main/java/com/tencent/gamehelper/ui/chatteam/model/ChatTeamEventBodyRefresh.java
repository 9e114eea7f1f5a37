/*
 * Payload for a status refresh event, holding the current team info.
 */
package com.tencent.gamehelper.ui.chatteam.model;

public class ChatTeamEventBodyRefresh {
    /**
     * 队伍信息
     */
    public ChatTeamInfo teamInfo;
}
