/*
 * Request to send one message; the header, body and both chatters are created up front, so callers
 * only fill in their fields.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMSendMsgReq {
    public String token;
    public int specialFlag;
    public IMMsgHeaderLite msgHeader = new IMMsgHeaderLite();
    public IMMsgBody msgBody = new IMMsgBody();
    public IMChatter sender = new IMChatter();
    public IMChatter receiver = new IMChatter();

    public String shareDataFromGame;
}
