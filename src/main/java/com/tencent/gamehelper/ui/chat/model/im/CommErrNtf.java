/*
 * Carries the return code and message of an error notification.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class CommErrNtf {
    public int retCode;
    public String retMsg;
}
