/*
 * Finer session kinds, each placed just above its IMSessionType block; for example, user-to-user
 * 10001 lies in the 10000 personal-chat block.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMSessionSubType {
    public static final int IMSST_NONE = 0;

    // 默认群
    public static final int IMSST_CAMP_PLAIN_GROUP = 20001;
    /**
     * The bounds 20000 and 20002 sit on either side of the single group code 20001.
     */
    public static final int IMSST_MIN_GROUP = 20000;
    public static final int IMSST_MAX_GROUP = 20002;

    // 私聊
    public static final int IMSST_USER_TO_USER = 10001;
    public static final int IMSST_ROLE_TO_USER = 10002;

    // 官方账号
    public static final int IMSST_OFFICIAL_ACCOUNT = 30001;

    // AIFriend
    public static final int IMSST_AI_FRIEND = 40001;

}
