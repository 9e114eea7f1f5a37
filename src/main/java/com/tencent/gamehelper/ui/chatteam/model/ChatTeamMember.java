package com.tencent.gamehelper.ui.chatteam.model;

import java.io.Serializable;

/**
 * One member as shown in the team. status, gender, hideGender and isPcOnline are int codes, not
 * booleans; userId and roleId are long.
 */
public class ChatTeamMember implements Serializable {
    /**
     * 用户 id.
     */
    public long userId;

    /**
     * 游戏角色 id.
     */
    public long roleId;

    /**
     * 游戏角色名称.
     */
    public String roleName;

    /**
     * 状态 id.
     */
    public int status;

    /**
     * 昵称.
     */
    public String nickName;

    /**
     * 头像.
     */
    public String avatar;

    /**
     * 段位名.
     */
    public String divName;

    /**
     * 段位小图标 url.
     */
    public String divIcon;

    /**
     * 段位微型图标 url.
     */
    public String divMicroIcon;

    /**
     * 性别.
     */
    public int gender;

    /**
     * 是否隐藏性别.
     */
    public int hideGender;

    /**
     * PC 是否在线
     */
    public int isPcOnline;
}
