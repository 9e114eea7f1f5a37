/*
 * Describes one event pushed for a team: teamId and eventType say which team and what happened,
 * and one payload field per kind holds the details. Four kinds share ChatTeamEventBodyTeamChange,
 * which carries only the updated team info.
 */
package com.tencent.gamehelper.ui.chatteam.model;

public class ChatTeamEventBody {

    /**
     * 队伍id
     */
    public long teamId;

    /**
     * 事件类型
     */
    public int eventType;

    /**
     * 队伍有更新.
     */
    public ChatTeamEventBodyTeamChange option;

    /**
     * 队伍有新成员加入.
     */
    public ChatTeamEventBodyTeamChange join;

    /**
     * 队伍成员离开.
     */
    public ChatTeamEventBodyTeamChange quit;

    /**
     * 配字变化.
     */
    public ChatTeamEventBodyTeamChange buttonChange;

    /**
     * 开黑群被踢出.
     */
    public ChatTeamEventBodyKickout kickout;

    /**
     * 开黑群解散.
     */
    public ChatTeamEventBodyDisband disband;

    /**
     * 游戏人物信息变化.
     */
    public ChatTeamEventBodyGameMemberChange gameMemberChange;

    /**
     * 群聊消息.
     */
    public ChatTeamEventBodyChat chat;

    /**
     * 状态变化.
     */
    public ChatTeamEventBodyRefresh refresh;
}
