/*
 * Serializable snapshot of one team: its id, leader, members, status text code, creation time and
 * chosen options, stamped with a version number. Events and responses carry it as the team's new
 * state.
 */
package com.tencent.gamehelper.ui.chatteam.model;

import java.io.Serializable;
import java.util.List;

public class ChatTeamInfo implements Serializable {
    /**
     * 队伍id.
     */
    public long teamId;

    /**
     * 玩家类型
     */
    public int userType;

    /**
     * 群主id.
     */
    public long leaderUserId;

    /**
     * 信息版本号.
     */
    public long version;

    /**
     * 游戏中人物信息列表.
     */
    public List<ChatTeamMember> memberList;

    /**
     * 状态配字
     */
    public int buttonStatus;

    /**
     * 创建时间.
     */
    public long createTime;

    /**
     * 选项信息.
     */
    public ChatTeamOptionInfo optionInfo;
}
