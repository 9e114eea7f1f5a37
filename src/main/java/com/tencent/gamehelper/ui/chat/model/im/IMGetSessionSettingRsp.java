/*
 * Response holder with an int return code, a message and one IMSession.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMGetSessionSettingRsp {
    public int retCode;
    public String retMsg;

    public IMSession session;

    public IMGetSessionSettingRsp() {
    }

}
