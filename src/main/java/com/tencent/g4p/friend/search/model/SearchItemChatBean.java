/*
 * Holds one chat-history search hit: its session, matched message count, a message id and a
 * first-letter key.
 */
package com.tencent.g4p.friend.search.model;

import com.tencent.gamehelper.model.Session;

public class SearchItemChatBean {
    public Session session;

    /**
     * 匹配到的消息数量
     */
    public int matchMsgCount;

    /**
     * 消息id
     */
    public long msgId;

    public String firstChar;

}
