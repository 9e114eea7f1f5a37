/*
 * Send result with a status code and text, the full header and body, and an audit task id.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMSendMsgRsp {
    public int retCode;
    public String retMsg;
    public IMMsgHeader msgHeader;
    public IMMsgBody msgBody;

    public String auditTaskId;
}
