package com.tencent.gamehelper.ui.chat.model.im;

/**
 * Season stats are strings, so parse before any numeric compare; sourceType 0 matches none of 1 to
 * 3.
 */
public class IMMsgBodyGameInvite {
    // 游戏队长角色id
    public long leaderGameRoleID;

    // 队伍id
    public long teamID;

    // 1 邀请你加入游戏队伍;2 加入他的游戏队伍;3 邀请你和他加入同一队伍
    public int sourceType;

    // 玩家 大乱斗 赛季 K/D
    public String seasonKD;

    // 玩家 大乱斗 赛季 总的对战次数
    public String seasonTotalMatchCount;

    // 玩家 大乱斗 赛季 胜率
    public String seasonWinRate;

    // 战区
    public String areaName;

    // 分区
    public String serverName;
    // 段位
    public String divName;
    public String divUrl;

    // 游戏角色名
    public String roleName;
}
