/*
 * Response to sending a team message: a result code, a message, and a message body.
 */
package com.tencent.gamehelper.ui.chatteam.net;

import com.tencent.gamehelper.ui.chat.model.im.IMMsgBody;

public class SendChatTeamMsgRsp {
    /**
     * 返回结果.
     */
    public int retCode;
    /**
     * 返回描述.
     */
    public String retMsg;

    public IMMsgBody msgBody;
}
