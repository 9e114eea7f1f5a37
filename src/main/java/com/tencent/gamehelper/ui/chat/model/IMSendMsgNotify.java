/*
 * Notification of a message, carrying the full header and body plus both sender and receiver
 * chatters.
 */
package com.tencent.gamehelper.ui.chat.model;

public class IMSendMsgNotify {
    public IMMsgHeader msgHeader;       //消息头
    public IMMsgBody msgBody;           //消息体
    public IMChatter sender;            //消息发送者
    public IMChatter receiver;          //消息的接收者
}
