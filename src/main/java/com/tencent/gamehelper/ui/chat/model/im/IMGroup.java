/*
 * Describes one chat group as public fields: its id, type, name and photos, the creator and
 * admins, bulletin and description, game mode and theme, size limit, forbidden flag and tip,
 * review and recommendation flags, and a nested IMGroupData. No field is validated here, and
 * callers read and write the fields directly.
 */
package com.tencent.gamehelper.ui.chat.model.im;

import java.util.List;
import java.util.Map;

public class IMGroup {
    // userid map
    public Map<String, String> memberIcons;

    public String certifiedSchool;
    public long groupId;
    public int groupType;
    public String groupName;
    public String groupPhotoUrl;
    public String thumbGroupPhotoUrl;

    public List<IMChatter> adminMembers;
    public IMChatter creator;
    public String creatorUserName;
    public String groupBulletin; // 公告
    public String groupDesc; // 简介
    public String gameMode;
    public String theme;

    public IMGroupData groupData;

    public int groupSizeLimit;
    public int forbiddenFlag;
    public String forbiddenTip;

    //审核标记 0：无 1：审核中 2：通过 3：不通过
    public int reviewFlag = 0;

    public int recoFlag;
    public int schoolLimit; // 是否应用校园墙，0-不应用，1-应用 不存在：set

    public int disableCrossServerJoin;
}
