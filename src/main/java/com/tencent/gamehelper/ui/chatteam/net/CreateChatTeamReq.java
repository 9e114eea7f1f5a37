/*
 * Request to create a team for the given app role with the chosen options.
 */
package com.tencent.gamehelper.ui.chatteam.net;

import com.tencent.gamehelper.ui.chatteam.model.ChatTeamOption;

public class CreateChatTeamReq {
    /**
     * 用户角色 Id.
     */
    public long appRoleId;

    /**
     * 选择.
     */
    public ChatTeamOption option;
}
