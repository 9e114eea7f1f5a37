/*
 * Response with a result code and message, plus the requested team's info.
 */
package com.tencent.gamehelper.ui.chatteam.net;

import com.tencent.gamehelper.ui.chatteam.model.ChatTeamInfo;

public class GetChatTeamInfoRsp {
    /**
     * 返回结果.
     */
    public int retCode;
    /**
     * 返回描述.
     */
    public String retMsg;

    /**
     * 组队信息.
     */
    public ChatTeamInfo teamInfo;
}
