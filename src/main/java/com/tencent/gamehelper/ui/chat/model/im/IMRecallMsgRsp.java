/*
 * Recall result: a status code and text, the recalled message and the recall message.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMRecallMsgRsp {
    public int retCode;
    public String retMsg;
    public IMMsg beRecalledMsg;
    public IMMsg recallMsg;
}
