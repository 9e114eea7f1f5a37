/*
 * Request body for creating a group: creator, id, name, full and thumbnail photo URLs, type, first
 * members, description, bound moment, theme and game mode, plus int flags for join review, member
 * recommendation, cross-server joins, school limit and home-page visibility.
 */
package com.tencent.gamehelper.ui.chat.model.im;

import java.util.ArrayList;

public class IMCreateGroupReq {
    public String creatorUserId;
    public int groupId;
    public String groupName;
    public String groupPhotoUrl;
    public String thumbGroupPhotoUrl;
    public int groupType;
    public ArrayList<IMChatter> members;
    public String groupDesc;
    public long bindMomentId;

    /**
     * 新创建群的主题和游戏模式
     */
    public String theme;
    public String gameMode;

    // 加群是否需要审核
    public int reviewFlag;

    // 智能推荐群成员
    public int recoFlag;

    // 是否禁止跨区申请加群
    public int disableCrossServerJoin;

    // 是否是同校群
    public int schoolLimit;

    // 是否公开到首页
    public int publicToHomePageFlag;
}
