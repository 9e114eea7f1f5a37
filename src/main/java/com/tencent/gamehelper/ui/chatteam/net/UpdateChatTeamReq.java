/*
 * Request to change the options of the team with this id.
 */
package com.tencent.gamehelper.ui.chatteam.net;

import com.tencent.gamehelper.ui.chatteam.model.ChatTeamOption;

public class UpdateChatTeamReq {
    /**
     * 开黑群 Id.
     */
    public long teamId;

    /**
     * 选择.
     */
    public ChatTeamOption option;
}
