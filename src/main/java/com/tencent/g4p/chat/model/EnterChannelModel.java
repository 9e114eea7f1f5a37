/*
 * Result of entering a channel: return code and message, manager flag, and own user.
 */
package com.tencent.g4p.chat.model;

public class EnterChannelModel {

    public int retCode;
    public String retMsg;

    public boolean isManager = false;
    public MsgInfoV2.ChannelUser selfInfo;

}
