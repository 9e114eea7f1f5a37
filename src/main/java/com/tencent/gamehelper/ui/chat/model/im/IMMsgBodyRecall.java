/*
 * Recall payload with global and session message ids, replacement text, the sender, a send time
 * and an audit task id.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMMsgBodyRecall {
    public String globalMsgId;
    public String replaceText;
    public IMChatter sender;
    public long sendTime;

    public String auditTaskId; // 机器审核的任务id
    public int sessionMsgId;
}
