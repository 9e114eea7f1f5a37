/*
 * Carries one group chat message in a team event: who sent it, when, and the message body.
 */
package com.tencent.gamehelper.ui.chatteam.model;

import com.tencent.gamehelper.ui.chat.model.im.IMMsgBody;

public class ChatTeamEventBodyChat {
    /**
     * 发消息人.
     */
    public ChatTeamMember sender;

    /**
     * 发送时间.
     */
    public long sendTime;

    /**
     * 消息体.
     */
    public IMMsgBody msgBody;
}
