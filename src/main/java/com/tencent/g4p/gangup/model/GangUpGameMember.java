/*
 * Carries the three ids of one in-game member, filled by Gson through the serialized names or by
 * the JSON constructor.
 */
package com.tencent.g4p.gangup.model;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

// 房间游戏成员
public class GangUpGameMember
{
    // 用户id
    @SerializedName("userId")
    public long userId;

    // 游戏角色Id
    @SerializedName("roleId")
    public long roleId;

    // 原始角色Id
    @SerializedName("originalRoleId")
    public long originalRoleId;

    public GangUpGameMember()
    {
    }

    /**
     * Each id falls back to 0 when its key is missing or is not a number.
     */
    public GangUpGameMember(JSONObject jsonObject)
    {
        userId = jsonObject.optLong("userId");
        roleId = jsonObject.optLong("roleId");
        originalRoleId = jsonObject.optLong("originalRoleId");
    }
}
