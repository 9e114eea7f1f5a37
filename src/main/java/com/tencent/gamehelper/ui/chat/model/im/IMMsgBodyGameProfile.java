package com.tencent.gamehelper.ui.chat.model.im;

/**
 * Same stats fields as IMMsgBodyGameInvite, without area name, team ids or sourceType.
 */
public class IMMsgBodyGameProfile {

    // 玩家 大乱斗 赛季 K/D
    public String seasonKD;

    // 玩家 大乱斗 赛季 总的对战次数
    public String seasonTotalMatchCount;

    // 玩家 大乱斗 赛季 胜率
    public String seasonWinRate;

    // 分区
    public String serverName;

    // 段位
    public String divName;
    public String divUrl;

    // 游戏角色名
    public String roleName;
}
