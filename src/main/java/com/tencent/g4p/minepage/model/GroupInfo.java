package com.tencent.g4p.minepage.model;

import com.tencent.gamehelper.ui.chat.ChatConstant;

/**
 * A group chat listed on a home page.
 */
public class GroupInfo {
    public String sessionId;
    public long groupId;
    public String groupName;
    public String groupIcon;
    public long groupOwnerId;
    /** Null when the member list was not sent. */
    public Integer memberNum;
    /** Shown on the owner's home page. */
    public boolean isPublic;
    public int groupType;
    public GroupState state;

    public GroupInfo(String sessionId) {
        this.sessionId = sessionId;
    }

    public boolean isChiguaGroup() {
        return groupType == ChatConstant.GROUP_TYPE_CHIGUA;
    }
}
