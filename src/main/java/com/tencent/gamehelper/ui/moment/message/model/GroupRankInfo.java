/*
 * Turns one JSON object into a GroupRankInfo holding the group's id, name, icon, a description and
 * a rank type.
 */
package com.tencent.gamehelper.ui.moment.message.model;

import org.json.JSONObject;

public class GroupRankInfo {
    public String groupIcon;
    public String rankDesc;
    public String groupName;
    public long groupId;
    public int rankType;

    /**
     * Returns null for a null object; missing keys give "" for the strings and 0 for the numbers.
     */
    public static GroupRankInfo parseJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        GroupRankInfo groupRankInfo = new GroupRankInfo();
        // The id is read from the key spelled "Id", with a capital I.
        groupRankInfo.groupId = object.optLong("Id");
        groupRankInfo.groupName = object.optString("groupName");
        groupRankInfo.groupIcon = object.optString("groupIcon");
        groupRankInfo.rankDesc = object.optString("desc");
        groupRankInfo.rankType = object.optInt("rankType");
        return groupRankInfo;
    }
}
