/*
 * Payload for IMMT_GAME_INVITE: the team and its leader's role, plus display fields for division,
 * server, area, role name and season stats, the stats kept as strings.
 */
package com.tencent.gamehelper.ui.chat.model;

public class IMMsgBodyGameInvite {
    public long teamID;                         //组队id
    public long leaderGameRoleID;               //队长的游戏角色id
    public int sourceType;                 //状态类型
    public String divName;          //大区名
    public String serverName;
    public String roleName;
    public String divUrl;
    public String areaName;
    public String seasonTotalMatchCount;
    public String seasonWinRate;
    public String seasonKD;
}
