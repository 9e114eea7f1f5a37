/*
 * Holds one friend entry as a database row, built from a server JSON object by initFromJson. Rows
 * are matched on the role id column. The game-online reminder flag comes from a nested privacyInfo
 * object, while every other field is read from the top level.
 */
package com.tencent.gamehelper.model;

import androidx.annotation.NonNull;

import java.io.Serializable;

import org.json.JSONObject;

public class LuckyStarFriend extends DBItem implements Serializable {
    public static DBItem.DBInfo dbInfo = DBItem.initAutoDBInfo(LuckyStarFriend.class);
    public static String CREATE_TABLE = DBItem.getCreateSql(dbInfo);

    @DBFieldAnnotation(defValue = "", primaryKey = 1)
    public long f_id;
    public long f_userId;
    public long f_roleId;
    public String f_nickname;
    public String f_roleName;
    public String f_avatar;
    public String f_roleIcon;
    public int f_sex;
    public int f_appointFlag;
    public int f_notifyOnline;
    public String f_divName;
    public String f_divUrl;
    public boolean f_isAuth;
    public int f_online;
    public boolean f_isGameFriend;
    public int f_trigFlag;
    public boolean f_isDualLuckyStar;
    public int f_gameOnlineRemind = 0;

    @Override
    public long getRowId() {
        return f_id;
    }

    @Override
    public void setRowId(long rowId) {
        f_id = rowId;
    }

    @Override
    public DBItem.DBInfo getDBInfo() {
        return LuckyStarFriend.dbInfo;
    }

    @Override
    public String[] getWhereArgs() {
        // Returns the column name f_roleId, not a value, as the match key.
        return new String[]{"f_roleId"};
    }

    /**
     * Needs a non-null object. Every value uses an opt getter, so a missing key gives 0, false or
     * an empty string instead of throwing. f_id is not set here and stays 0 until setRowId.
     */
    public static LuckyStarFriend initFromJson(@NonNull JSONObject json) {
        LuckyStarFriend friend = new LuckyStarFriend();
        friend.f_userId = json.optLong("userId");
        friend.f_roleId = json.optLong("roleId");
        friend.f_nickname = json.optString("nickname");
        friend.f_roleName = json.optString("roleName");
        friend.f_avatar = json.optString("avatar");
        friend.f_roleIcon = json.optString("roleIcon");
        friend.f_sex = json.optInt("sex");
        friend.f_appointFlag = json.optInt("appointFlag");
        // The JSON key is "notify", not "notifyOnline".
        friend.f_notifyOnline = json.optInt("notify");
        friend.f_divName = json.optString("divName");
        friend.f_divUrl = json.optString("divUrl");
        friend.f_isAuth = json.optBoolean("isAuth");
        friend.f_online = json.optInt("online");
        friend.f_isGameFriend = json.optBoolean("isGameFriend");
        friend.f_trigFlag = json.optInt("trigFlag");
        friend.f_isDualLuckyStar = json.optBoolean("isDualLuckyStar");
        // f_gameOnlineRemind keeps its default 0 when privacyInfo is absent or not an object, and
        // also when the nested key is missing.
        if (json.has("privacyInfo")) {
            // the key may be present with a null or non-object value
            JSONObject privacyInfo = json.optJSONObject("privacyInfo");
            if (privacyInfo != null) {
                friend.f_gameOnlineRemind = privacyInfo.optInt("gameOnlineRemind");
            }
        }
        return friend;
    }
}
