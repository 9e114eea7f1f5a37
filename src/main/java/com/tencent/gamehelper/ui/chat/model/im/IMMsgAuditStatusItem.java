/*
 * One audit result for a message: its header and body, a status code from IMMsgAuditStatus, a task
 * id and a failure reason.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMMsgAuditStatusItem {

    public IMMsgHeader msgHeader;
    public IMMsgBody msgBody;
    public long updateTIme;
    public int status; // IMMsgAuditStatus
    public String auditTaskId;
    public String failReason;
}
