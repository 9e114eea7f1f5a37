/*
 * Resolved form of ChatTeamOption held in team info: it carries full config objects with their
 * names and urls in place of bare ids.
 */
package com.tencent.gamehelper.ui.chatteam.model;

import java.io.Serializable;

public class ChatTeamOptionInfo implements Serializable {
    /**
     * 地图.
     */
    public ChatTeamMapConfig mapCfg;

    /**
     * 游戏宣言.
     */
    public ChatTeamDeclarationConfig declarationCfg;

    /**
     * 游戏模式.
     */
    public ChatTeamModeConfig modeCfg;

    /**
     * 匹配段位限制.
     */
    public ChatTeamDivLimitConfig divLimitCfg;

    /**
     * 是否排位赛.
     */
    public boolean isPromotionMatch;
}
