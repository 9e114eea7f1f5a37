package com.tencent.gamehelper.ui.chat.model.im;

/**
 * seasonTotalMatchCount is an int here but a String in IMMsgBodyGameProfile.
 */
public class IMMsgBodyEscapeProfile {
    // 玩家 逃离 赛季 K/D
    public String seasonKD;
    // 玩家 逃离 赛季 总的对战次数
    public int seasonTotalMatchCount;
    // 战区
    public String areaName;
    // 分区
    public String serverName;
    public String divName;
    public String divUrl;
    public String roleName;
    public int hasApply; // 客户端传
    public long totalRevenue; // 总收入 逃离的
}
