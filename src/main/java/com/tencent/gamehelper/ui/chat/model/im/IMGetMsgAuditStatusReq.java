/*
 * Request for the audit statuses of a list of audit task ids.
 */
package com.tencent.gamehelper.ui.chat.model.im;

import java.util.List;

public class IMGetMsgAuditStatusReq {
    public long userId;
    public String token;
    public List<String> auditTaskIds;
}
