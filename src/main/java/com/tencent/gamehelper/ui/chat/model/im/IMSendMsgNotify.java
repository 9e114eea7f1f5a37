/*
 * Pushed notice of a sent message, with the full header, the body, the sender and the receiver.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMSendMsgNotify {
    public IMMsgHeader msgHeader;
    public IMMsgBody msgBody;
    public IMChatter sender;
    public IMChatter receiver;
}
