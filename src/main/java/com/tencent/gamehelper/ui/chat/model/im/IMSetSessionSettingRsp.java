/*
 * Result of a session settings update, with a return code and message.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMSetSessionSettingRsp {
    public int retCode;
    public String retMsg;
}
