/*
 * Response to a refresh request: result code and message only.
 */
package com.tencent.gamehelper.ui.chatteam.net;

public class RefreshChatTeamRsp {
    /**
     * 返回结果.
     */
    public int retCode;
    /**
     * 返回描述.
     */
    public String retMsg;
}
