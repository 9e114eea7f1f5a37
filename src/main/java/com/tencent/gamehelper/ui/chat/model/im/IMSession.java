/*
 * Client-side state of one chat session: its kind, group, members, latest message, unread
 * counters, message id markers and per-session setting flags.
 */
package com.tencent.gamehelper.ui.chat.model.im;

import java.util.List;

public class IMSession {
    public String sessionId;
    /**
     * Holds a value from IMSessionType; sessionSubType holds a finer value from IMSessionSubType.
     */
    public int sessionType;
    public int sessionSubType;
    public IMGroup group;
    public long joinSessionTime;
    public IMMsg maxMsg;
    public List<IMChatter> members;
    public UnreadSessionUserInfo userInfo;

    /**
     * Separate counts of unread messages, unread group applications and unread recalls.
     */
    public int unreadMsgCnt;
    public int unreadGroupApplyCnt;
    public int recallUnreadMsgCnt;

    public int firstSessionMsgId;   //最小sessionMsgId
    public int maxSessionMsgId;
    public int lastAtSessionMsgId;
    public int lastAckSessionMsgId; //当前用户最新已读消息

    /**
     * These flags match the settings that IMSessionSet has toggle codes for.
     */
    public int onlineReminderFlag;
    public int publicToHomePageFlag;
    public int battleAuthFlag;
    public int noConversationDisturbFlag;   //全局消息免打扰
    public int topConversationFlag;
}
