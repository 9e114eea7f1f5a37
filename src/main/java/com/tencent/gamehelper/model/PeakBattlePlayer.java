/*
 * Gson model of one player in a peak battle; each field maps to the JSON key of the same name.
 */
package com.tencent.gamehelper.model;

import com.google.gson.annotations.SerializedName;

/**
 * Desc 巅峰一刻
 **/
public class PeakBattlePlayer {
    @SerializedName("famousType")
    public int famousType;

    @SerializedName("roleId")
    public String roleId;

    @SerializedName("roleName")
    public String roleName;

    @SerializedName("roleIcon")
    public String roleIcon;

    @SerializedName("isGameAuthorized")
    public boolean isGameAuthorized;

    @SerializedName("gameRoleId")
    public String gameRoleId;

    @SerializedName("userId")
    public long userId;
}
