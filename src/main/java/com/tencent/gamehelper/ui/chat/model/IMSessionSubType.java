/*
 * Subtype codes for IMSession.sessionSubType; the leading digit matches the IMSessionType code, so
 * 20001, a plain group, falls under group chat 20000.
 */
package com.tencent.gamehelper.ui.chat.model;

/**
 *会话子类型
 */

public class IMSessionSubType {
    public static final int IMSST_NONE  = 0;
    public static final int IMSST_USER_TO_USER = 10001;                 //玩家对玩家聊天
    public static final int IMSST_ROLE_TO_USER = 10002;                 //商家玩家对公众号（也就是客服对个人）
    /**
     * MIN and MAX bound the group subtypes, and 20001 is the only code between them.
     */
    public static final int IMSST_MIN_GROUP = 20000;
    public static final int IMSST_CAMP_PLAIN_GROUP = 20001;             //普通群（聊天场）
    public static final int IMSST_MAX_GROUP = 20002;                    //群的最大id
    public static final int IMSST_OFFICIAL_ACCOUNT = 30001;             //公众号
}
