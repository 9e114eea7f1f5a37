package com.tencent.gamehelper.ui.chatteam.model;

import java.util.List;

/**
 * 游戏模式及其配置
 */
public class ChatTeamConfig {
    /**
     * 模式配置
     */
    public ChatTeamModeConfig modeCfg;

    /**
     * 宣言列表
     */
    public List<ChatTeamDeclarationConfig> declarationList;

    /**
     * 地图列表
     */
    public List<ChatTeamMapConfig> mapList;

    /**
     * 段位限制
     */
    public List<ChatTeamDivLimitConfig> divLimitList;
}
