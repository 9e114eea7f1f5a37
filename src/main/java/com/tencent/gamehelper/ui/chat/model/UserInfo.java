package com.tencent.gamehelper.ui.chat.model;

public class UserInfo {
    public String mainUin;             // 主ID
    public long userId;                // 主ID的用户id
    public long teamId;                // 团队id
    public int uinType;                 // 主ID类型
    public String nickName;             // 昵称
    /**
     * nicknameUpdateTime is a String, while lastUpdate and registerTime are longs. Parse it before
     * comparing it with them.
     */
    public String nicknameUpdateTime;   // 修改昵称的时间戳
    public int nicknameTimes;           // 昵称修改次数
    /**
     * Gender uses 1 and 2. An unset field reads 0, which matches neither.
     */
    public int gender;                  // 性别:1-男、2-女
    public int vid;                     //成就的id
    public String userIcon;             // 用户头像
    public int userLevel;               // 用户经验颗星
    public int appOnline;               // 是否在线
    public long lastUpdate;            // 上次更新时间
    public long registerTime;          // 注册时间
}
