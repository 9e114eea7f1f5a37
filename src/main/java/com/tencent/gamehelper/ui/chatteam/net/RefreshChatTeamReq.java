/*
 * Asks the server to refresh the team with this id.
 */
package com.tencent.gamehelper.ui.chatteam.net;

public class RefreshChatTeamReq {
    /**
     * 开黑群 Id.
     */
    public long teamId;
}
