package com.tencent.gamehelper.ui.chat.model.im;

public class IMMsgBodyCrossServerTeamInvite {
    // 战队id
    public long hpydTeamID;

    // 战队名称
    public String roleName;

    // 战区
    public String areaName;

    // 分区
    public String serverName;
    public String divName;
    public String divUrl;
    /**
     * 0, the int default, is not a listed value; the season stats below are strings, so parse
     * before comparing.
     */
    public int sourceType; // //  1:王者荣耀约战分享的在线队伍邀请；2:王者荣耀约战分享的在线队伍邀请卡片
    // 玩家 大乱斗 赛季 K/D
    public String seasonKD;
    // 玩家 大乱斗 赛季 总的对战次数
    public String seasonTotalMatchCount;
    // 玩家 大乱斗 赛季 胜率
    public String seasonWinRate;
}
