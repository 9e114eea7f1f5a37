package com.tencent.gamehelper.ui.chat.model;

/**
 * One chat message of the IM protocol as delivered (the JSON it came as, its header, its body
 * and the two chatters).
 */
public class IMMsg {

    /** The JSON this message was parsed from. */
    public String originJson;

    public IMMsgHeader msgHeader;
    public IMMsgBody msgBody;

    public IMChatter sender;
    public IMChatter receiver;
}
