/*
 * Reports only a result code and message for a settings update.
 */
package com.tencent.gamehelper.ui.chat.model;

public class IMSetSessionSettingRsp {
    public int retCode;
    public String retMsg;
}
