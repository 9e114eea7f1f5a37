/*
 * Send result with the full IMMsgHeader and body, plus result code and message.
 */
package com.tencent.gamehelper.ui.chat.model;

public class IMSendMsgRsp {
    public IMMsgHeader msgHeader;
    public IMMsgBody msgBody;
    public int retCode;
    public String retMsg;
}
