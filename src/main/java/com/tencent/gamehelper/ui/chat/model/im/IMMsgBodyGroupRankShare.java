/*
 * Group ranking share card with the group's id, name, photo, type and member count, the owner's id
 * and nickname, the rank type, myRank, the ranked member count and a time string.
 */
package com.tencent.gamehelper.ui.chat.model.im;

public class IMMsgBodyGroupRankShare {

    public String groupName;
    public String groupPhoto;
    public int rankType;
    public long groupOwnerUserId;
    public String groupOwnerNickName;
    public int myRank;
    public int rankMemberCnt;
    public long groupId;
    public String timeStr;
    public int groupMemberCount;
    public int groupType;
}
