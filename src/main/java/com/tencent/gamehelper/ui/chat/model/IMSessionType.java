/*
 * Top-level codes for IMSession.sessionType, spaced 10000 apart so that each band holds its
 * IMSessionSubType codes.
 */
package com.tencent.gamehelper.ui.chat.model;

/**
 * 会话类型
 */

public class IMSessionType {
    public static final int IMST_NONE   = 0;
    public static final int IMST_PERSONAL_CHAT = 10000;    //私聊（玩家对玩家,或者是商家对个人）
    public static final int IMST_GROUP_CHAT = 20000;        //群聊天（掌盟群）
    public static final int IMST_OFFICIAL_ACCOUNT = 30000;  //公众号
}
