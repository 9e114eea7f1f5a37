/*
 * Return code, message and the session details for a session query.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMGetSessionInfoRsp {
    public int retCode;
    public String retMsg;
    public IMSession sessionInfo;
}
