/*
 * Returns a result code, a message and the IMSession for the requested id.
 */
package com.tencent.gamehelper.ui.chat.model;

public class IMGetSessionInfoRsp {
    public int retCode;
    public String retMsg;
    public IMSession sessionInfo;
}
