/*
 * Requests the current info of the team with this id.
 */
package com.tencent.gamehelper.ui.chatteam.net;

public class GetChatTeamInfoReq {
    /**
     * 开黑群 Id.
     */
    public long teamId;
}
