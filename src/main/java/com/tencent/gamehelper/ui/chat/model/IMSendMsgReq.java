/*
 * Outgoing message request; the header, body and both chatters are created with it, so callers set
 * fields such as msgBody.msgType directly, and only the lite header is needed.
 */
package com.tencent.gamehelper.ui.chat.model;

public class IMSendMsgReq {
    public IMMsgHeaderLite msgHeader = new IMMsgHeaderLite();  //消息头
    public IMMsgBody msgBody = new IMMsgBody();      //消息体
    public IMChatter sender = new IMChatter();       //消息发送者
    public IMChatter receiver = new IMChatter();     //消息的接收者，如果是人对人的私聊，需要填一下接收的id
    public String token;
}
