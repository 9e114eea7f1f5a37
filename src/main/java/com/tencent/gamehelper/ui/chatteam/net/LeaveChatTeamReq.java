/*
 * Asks to leave the team with this id.
 */
package com.tencent.gamehelper.ui.chatteam.net;

public class LeaveChatTeamReq {
    /**
     * 开黑群 Id.
     */
    public long teamId;
}
