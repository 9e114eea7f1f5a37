/*
 * Response to a kick request, holding only a result code and message.
 */
package com.tencent.gamehelper.ui.chatteam.net;

public class KickoutChatTeamRsp {
    /**
     * 返回结果.
     */
    public int retCode;
    /**
     * 返回描述.
     */
    public String retMsg;
}
