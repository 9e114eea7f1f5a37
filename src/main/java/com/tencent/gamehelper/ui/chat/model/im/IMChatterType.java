/*
 * Integer codes for chatter kinds: none, camp user, game role, both, official account, AI friend.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMChatterType {
    public static final int IMCT_NONE = 0;

    public static final int IMCT_CAMP_USER = 1;
    // 游戏角色, 包含了用户的角色
    public static final int IMCT_GAME_ROLE = 2;
    // 阵营账号同时作为游戏角色
    public static final int IMCT_CAMP_USER_AND_GAME_ROLE = 3;

    public static final int IMCT_OFFICIAL_ACCOUNT = 4;

    // AI好友
    public static final int IMCT_AI_FRIEND = 5;
}
