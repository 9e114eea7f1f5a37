/*
 * Notifies that a user applied to join a session's group.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMApplyJoinGroupNotify {
    public String sessionId;
    public long fromUserId;
    // 申请加群的时间戳
    public long timestamp;
}
