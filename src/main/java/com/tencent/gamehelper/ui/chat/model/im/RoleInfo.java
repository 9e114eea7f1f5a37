/*
 * A user's game role profile: identity, server and area, level and rank data, online state and
 * icon.
 */
package com.tencent.gamehelper.ui.chat.model.im;

//用户角色信息
public class RoleInfo {
    public long userId;
    public long roleId;
    public String roleName;
    public String roleJob;
    public int gender;
    /**
     * Server and area each pair a numeric id with a display name.
     */
    public int serverId;
    public String serverName;
    public int areaId;
    public String areaName;
    public String uin;              // 虚拟qq
    public String openid;           // 虚拟微信
    public long originalRoleId;
    public int level;               //等级
    public int peakLevel;           //成就值
    public int honorLevel;          //荣誉
    public int hisMaxSegmentLevel;  // 排位 历史最高段位
    public Division divInfo;        // 排位 小段
    public Division werewolfInfo;   //狼人杀 段位信息
    public int gameOnline;          // 0 离线 1在线
    public long onlineTime;
    public int updateInterDataTime; // 数据最近更新时间
    public long battleId;
    public String roleIcon;
}
