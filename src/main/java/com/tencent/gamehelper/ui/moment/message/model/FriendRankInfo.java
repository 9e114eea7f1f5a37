/*
 * Turns one JSON object into a FriendRankInfo holding a title, a description and a rank type.
 */
package com.tencent.gamehelper.ui.moment.message.model;

import org.json.JSONObject;

public class FriendRankInfo {
    public String rankTitle;
    public String rankDesc;
    public int rankType;

    /**
     * Returns null for a null object; missing keys give "" for the strings and 0 for rankType.
     */
    public static FriendRankInfo parseJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        FriendRankInfo friendRankInfo = new FriendRankInfo();
        friendRankInfo.rankTitle = object.optString("title");
        friendRankInfo.rankDesc = object.optString("desc");
        friendRankInfo.rankType = object.optInt("rankType");
        return friendRankInfo;
    }
}
