/*
 * One chat session: type and subtype codes, the highest message id, three per-user setting flags,
 * and either group data for a group chat or the two members of a personal chat.
 */
package com.tencent.gamehelper.ui.chat.model;

import java.util.List;

/**
 *会话
 */

public class IMSession {
    public String sessionId;            //会话id
    public int sessionType = IMSessionType.IMST_NONE;      //会话的类型
    public int sessionSubType = IMSessionSubType.IMSST_NONE;   //如果是个人聊天，可以知道是玩家对玩家or商家玩家对公众号（也就是客服对个人）
    public int maxSessionMsgId;         //在会话中最大的消息Id
    public int onlineReminderFlag;      //上线提醒的设置标记
    public int noConversationDisturbFlag;   //消息免打扰的设置标记
    public int topConversationFlag;         //聊天置顶的设置标记

    public IMGroup group;               //如果是群聊天 这个group就有值
    public List<IMChatter> members;     //如果是人对人的单聊，这里就包含单聊人的二个属性
}
