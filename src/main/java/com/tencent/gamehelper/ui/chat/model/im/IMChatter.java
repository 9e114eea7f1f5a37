/*
 * Identifies one chat participant; chatterType picks which id fields apply, as the tags mark,
 * while nickname and avatar come from the backend.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMChatter {
    // 对齐IMChatterType
    public int chatterType;

    // <IMCT_CAMP_USER>
    public String userId;

    // <IMCT_GAME_ROLE>
    public String appRoleId;
    // <IMCT_GAME_ROLE>
    public String roleIcon;
    // <IMCT_GAME_ROLE>
    public String roleName;

    // <IMCT_OFFICIAL_ACCOUNT>
    public String officialAccountId;

    // 通过backend下发
    public String nickName;
    // 通过backend下发
    public String avatar;
}
