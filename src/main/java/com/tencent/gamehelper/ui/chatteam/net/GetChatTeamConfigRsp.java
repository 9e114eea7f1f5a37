/*
 * Response with a result code and message, plus the per-mode config entries that
 * ChatTeamConfigModel flattens.
 */
package com.tencent.gamehelper.ui.chatteam.net;

import com.tencent.gamehelper.ui.chatteam.model.ChatTeamConfig;

import java.util.List;

public class GetChatTeamConfigRsp {
    /**
     * 返回结果.
     */
    public int retCode;
    /**
     * 返回描述.
     */
    public String retMsg;

    public List<ChatTeamConfig> teamConfigList;
}
