/*
 * Holds a user's option choice as ids into the mode, map, declaration and rank limit configs, plus
 * the ranked match flag.
 */
package com.tencent.gamehelper.ui.chatteam.model;

public class ChatTeamOption {
    /**
     * 地图.
     */
    public int mapId;

    /**
     * 游戏宣言.
     */
    public int declarationId;

    /**
     * 游戏模式.
     */
    public int modeId;

    /**
     * 匹配段位限制.
     */
    public int limitDivId;

    /**
     * 是否排位赛.
     */
    public boolean isPromotionMatch;
}
