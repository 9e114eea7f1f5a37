/*
 * Read accessors for a chat-team invitation body: the leader and team ids, a user type, optional
 * option info with its presence check, and a member list read whole or by index.
 */
package com.tencent.gamehelper.ui.chat.proto;

import com.google.protobuf.MessageOrBuilder;

import java.util.List;

public interface IMMsgBodyChatTeamInviteOrBuilder extends MessageOrBuilder {
    long getLeaderUserId();

    ChatTeamMember getMemberList(int i);

    int getMemberListCount();

    List<ChatTeamMember> getMemberListList();

    ChatTeamMemberOrBuilder getMemberListOrBuilder(int i);

    List<? extends ChatTeamMemberOrBuilder> getMemberListOrBuilderList();

    ChatTeamOptionInfo getOptionInfo();

    ChatTeamOptionInfoOrBuilder getOptionInfoOrBuilder();

    long getTeamId();

    /**
     * getUserTypeValue is the raw numeric form of this same field.
     */
    UIN_TYPE getUserType();

    int getUserTypeValue();

    boolean hasOptionInfo();
}
