package com.tencent.gamehelper.ui.chat.model.im;

public class IMMsg {

    public String originJson; // 收到的原始json

    public IMMsgHeader msgHeader;
    public IMMsgBody msgBody;

    public IMChatter sender; // root node in msgBody
    /**
     * Held beside sender at this level, outside msgBody.
     */
    public IMChatter receiver;
}
