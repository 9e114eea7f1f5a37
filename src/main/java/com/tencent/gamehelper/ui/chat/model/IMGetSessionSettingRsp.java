/*
 * Carries the session, whose flag fields hold the settings, plus result code and message.
 */
package com.tencent.gamehelper.ui.chat.model;

public class IMGetSessionSettingRsp {
    public IMSession session;
    public int retCode;
    public String retMsg;
}
