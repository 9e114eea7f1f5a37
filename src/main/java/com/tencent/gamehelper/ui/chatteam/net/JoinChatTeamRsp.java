/*
 * Response to a join request: a result code and message, plus the joined team's info.
 */
package com.tencent.gamehelper.ui.chatteam.net;

import com.tencent.gamehelper.ui.chatteam.model.ChatTeamInfo;

public class JoinChatTeamRsp {
    /**
     * 返回结果.
     */
    public int retCode;
    /**
     * 返回描述.
     */
    public String retMsg;

    /**
     * 队伍信息.
     */
    public ChatTeamInfo teamInfo;
}
