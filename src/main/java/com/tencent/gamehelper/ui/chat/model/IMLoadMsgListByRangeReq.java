/*
 * Requests the messages of one session whose sessionMsgId lies between the min and max fields,
 * either to page back to older messages or to sync newer ones.
 */
package com.tencent.gamehelper.ui.chat.model;

public class IMLoadMsgListByRangeReq {
    public String token;                //验证的token
    public String sessionId;            //会话id
    public int minSessionMsgId;         //如果是向上加载更多，是当前的sessionMsgId。如果是向下同步最新消息，是会话的lastAckSessionMsgID + 1
    public int maxSessionMsgId;         //拉取消息最大的sessionMsgId
}
