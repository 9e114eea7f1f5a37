/*
 * Shared payload for team update, join, quit and status text events.
 */
package com.tencent.gamehelper.ui.chatteam.model;

public class ChatTeamEventBodyTeamChange {

    /**
     * 修改后的状态.
     */
    public ChatTeamInfo newTeamInfo;
}
