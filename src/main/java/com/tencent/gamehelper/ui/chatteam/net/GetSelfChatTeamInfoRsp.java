/*
 * Response telling whether the caller is in a team, with that team's info, plus a result code and
 * message.
 */
package com.tencent.gamehelper.ui.chatteam.net;

import com.tencent.gamehelper.ui.chatteam.model.ChatTeamInfo;

public class GetSelfChatTeamInfoRsp {
    /**
     * 返回结果.
     */
    public int retCode;
    /**
     * 返回描述.
     */
    public String retMsg;

    /**
     * 是否在队伍中.
     */
    public boolean isInTeam;

    /**
     * 队伍信息.
     */
    public ChatTeamInfo teamInfo;


}
