/*
 * Holds the fixed numbers and the error text that the team chat code compares against: the member
 * limit, start-game and online states, join results for a team, and the event codes for room
 * changes. Several groups reuse the same small numbers (0, 1, 2), so a value only has meaning next
 * to the field it came from.
 */
package com.tencent.gamehelper.ui.chatteam.util;

/**
 * Has only static constants, so callers read the fields directly and never create an instance.
 */
public class ChatTeamConstant {

    //队伍最大成员数
    public static final int MEMBER_MAX_COUNT = 4;

    //开始游戏成功
    public static final int CTBS_START = 1;

    //等待开始游戏
    public static final int CTBS_WAIT = 0;

    //已离线
    public static final int OS_OFFLINE = 0;

    //前后台在线
    public static final int OS_APP_ONLINE = 1;

    //游戏根式在线
    public static final int OS_GAME_ONLINE = 2;

    //网络断开提示
    public static final String NET_ERROR_TIPS = "网络异常, 请稍候重试";

    //加入队伍
    public static final int TEAM_JOIN = 0;

    //队伍已满
    public static final int TEAM_FULL = 1;

    //解散队伍
    public static final int TEAM_DISMISS = 2;

    //新用户加入房间
    public static final int CTTE_MEMBER_JOIN = 1;

    //用户退出房间
    public static final int CTTE_MEMBER_QUIT = 2;

    //房间解散
    public static final int CTTE_DISBAND = 3;

    //房间聊天
    public static final int CTTE_CHAT = 4;

    //开始游戏按钮切换
    public static final int CTTE_BUTTON_CHANGE = 5;

    //游戏成员变化
    public static final int CTTE_GAME_MEMBER_CHANGE = 6;

    //房间配置修改
    public static final int CTTE_OPTION_CHANGE = 7;

    //用户被踢出房间
    public static final int CTTE_MEMBER_KICKOUT = 8;

    //房间信息刷新
    public static final int CTTE_REFRESH_MEMBER = 9;
}
