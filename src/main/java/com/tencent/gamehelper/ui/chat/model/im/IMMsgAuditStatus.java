/*
 * Int codes 0 to 5 for a message's audit state, as stored in IMMsgAuditStatusItem.status. NONE is
 * 0, which is also the int default.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMMsgAuditStatus {
    public static final int NONE = 0;
    public static final int PENDING = 1; // 待审核
    public static final int PASS = 2; // 审核通过
    public static final int FAIL = 3; // 审核驳回
    public static final int TIMEOUT = 4; // 机器审核超时，人工审核中
    public static final int RECALLED = 5; // 撤回
}
