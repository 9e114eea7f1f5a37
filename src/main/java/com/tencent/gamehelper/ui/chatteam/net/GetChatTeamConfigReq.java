/*
 * Requests the team option config, sending the client's local version number.
 */
package com.tencent.gamehelper.ui.chatteam.net;

public class GetChatTeamConfigReq {
    /**
     * 本地版本号.
     */
    public long cClientVersionCode;
}
