/*
 * Asks for the one-to-one session id between sender and receiver; both are created with the
 * request, so callers can set their fields directly.
 */
package com.tencent.gamehelper.ui.chat.model;

public class IMGetSessionIdOfPersonalChatReq {
    public IMChatter sender = new IMChatter();    //消息发送者
    public IMChatter receiver = new IMChatter();  //消息接收者
    public String token;            //验证的token
}
