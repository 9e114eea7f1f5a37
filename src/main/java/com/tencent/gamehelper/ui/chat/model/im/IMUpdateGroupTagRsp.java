/*
 * Result of a tag update, with a return code, a message and a session snapshot.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMUpdateGroupTagRsp {
    public int retCode;
    public String retMsg;
    public IMSession sessionInfo;
}
