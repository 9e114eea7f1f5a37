/*
 * Chat team invite payload with the leader user id, the team id, the user type, a member list and
 * the team's option info, all taken from the chatteam model.
 */
package com.tencent.gamehelper.ui.chat.model.im;

import com.tencent.gamehelper.ui.chatteam.model.ChatTeamMember;
import com.tencent.gamehelper.ui.chatteam.model.ChatTeamOptionInfo;

import java.util.List;

/**
 * 聊天组队的邀请
 */
public class IMMsgBodyChatTeamInvite {

    public long leaderUserId; // 队长门号
    public long teamId; // 组队id
    public int userType; // 用户类型 UserType
    public List<ChatTeamMember> memberList; // 成员列表
    public ChatTeamOptionInfo optionInfo; // 队伍参数
}
