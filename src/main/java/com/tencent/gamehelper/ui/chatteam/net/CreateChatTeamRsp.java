/*
 * Response to team creation: a result code and message, plus the new team's info.
 */
package com.tencent.gamehelper.ui.chatteam.net;

import com.tencent.gamehelper.ui.chatteam.model.ChatTeamInfo;

public class CreateChatTeamRsp {
    /**
     * 返回结果.
     */
    public int retCode;
    /**
     * 返回描述.
     */
    public String retMsg;

    /**
     * 开黑群信息.
     */
    public ChatTeamInfo teamInfo;
}
