/*
 * Holds the chat display data for one user (avatar, border, sex, vest, role and user ids, jump
 * type) and builds it from a JSON object, where each missing key falls back to a default.
 */
package com.tencent.gamehelper.model;

import com.tencent.gamehelper.base.foundationutil.JsonFieldReader;

import org.json.JSONObject;

public class ChatVip {

    public String  avatar;
    public String  border;
    public int     sex;
    public int     vest;
    public long    roleId;
    public long    userId;
    public int     jumpType;

    /**
     * Returns null for a null object. The two ids go through JsonFieldReader.getLong; the other
     * fields use optInt or optString, which give 0 or an empty string when a key is absent.
     */
    public static ChatVip parseJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        ChatVip vip = new ChatVip();
        vip.sex = jsonObject.optInt("sex");
        vip.avatar = jsonObject.optString("avatar");
        vip.roleId = JsonFieldReader.getLong(jsonObject, "roleId");
        vip.border = jsonObject.optString("border");
        vip.userId = JsonFieldReader.getLong(jsonObject, "userId");
        vip.vest = jsonObject.optInt("vest");
        vip.jumpType = jsonObject.optInt("jumpType");
        return vip;
    }
}
