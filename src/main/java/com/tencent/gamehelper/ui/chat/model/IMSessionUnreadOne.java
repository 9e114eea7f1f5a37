/*
 * Summary of one unread session within a page: its name, its members, its newest message and its
 * unread count.
 */
package com.tencent.gamehelper.ui.chat.model;

import java.util.List;

/**
 * 用户取得的未读会话的专有结构
 * 这个字段是用来存储总的未读用户消息的
 */


public class IMSessionUnreadOne {

    public String sessionId;            //会话id
    public int sessionType;            //拉取的会话类型
    public String sessionName;          //会话的名字
    public int maxSessionMsgId;         //在会话中最大的消息Id
    /**
     * A range sync starts one past this id: with 40, minSessionMsgId is 41.
     */
    public int lastAckSessionMsgId;     //当前登录本地用户在会话中最后的确认消息Id
    public IMMsg maxMsg;                //在会话中的有效最新消息
    public List<IMChatter> members;     //会话中的聊天对象

    public int unreadMsgCnt;            //会话中的未读消息数量
}
