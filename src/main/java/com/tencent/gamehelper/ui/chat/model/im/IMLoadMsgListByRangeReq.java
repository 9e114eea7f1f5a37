/*
 * Requests a session's messages between int minimum and maximum session message ids.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMLoadMsgListByRangeReq {
    public String sessionId;
    public String token;
    public int minSessionMsgId;
    public int maxSessionMsgId;
}
