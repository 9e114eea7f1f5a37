package com.tencent.gamehelper.ui.chat.model;

public class RoleInfo {
    public String openid;
    /**
     * uin is a String and userId is a long, though both are described as user ids. Keep the types
     * apart when comparing them.
     */
    public String uin;                 // 用户id
    public long userId;                // 用户id
    public long roleId;                // 游戏角色id---子编号
    public int gender;                  // 用户性别
    public String roleName;             // 角色名称
    public String roleIcon;             // 角色头像
    public String roleJob;              // 角色职业
    public int gameOnline;              // 游戏是否在线
    /**
     * onlineTime and battleId are longs, while updateInterDataTime is only an int.
     */
    public long onlineTime;            // 登录游戏的时间戳
    public long battleId;              // 角色对应的房间id（多人的对战，房间id一样）
    public int areaId;                  // 区服id
    public int serverId;                // 服id
    public String areaName;             // 区名称
    public String serverName;           // 服名称
    /**
     * peakLevel, level and hisMaxSegmentLevel are separate ints, and each reads 0 when it is not
     * sent.
     */
    public int peakLevel;               // 历史段位最高星级
    public int level;                   // 当前段位
    public int updateInterDataTime;     // 更新数据时间
    public int honorLevel;              // 荣耀战区等级
    public int hisMaxSegmentLevel;      // 历史最大段位等级
    public Division divInfo;                // 大乱斗信息
    public Division werewolfInfo;       // 狼人杀信息
    public long originalRoleId;        // 原始角色id
}
