/*
 * Request to recall a message; every nested object starts empty, so callers can set fields without
 * null checks.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMRecallMsgReq {
    public String token;
    public IMMsgHeaderLite msgHeader = new IMMsgHeaderLite();
    public IMMsgBody msgBody = new IMMsgBody();
    public IMChatter sender = new IMChatter();
    public IMChatter receiver = new IMChatter();
}
