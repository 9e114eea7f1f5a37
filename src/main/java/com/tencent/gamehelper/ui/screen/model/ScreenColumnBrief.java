/*
 * Gson-mapped brief of one column, listed in ScreenGetLobbyTab.Response.subscriptions, with an id,
 * a name, a last update time held as a long, and an h5Jump string.
 */
package com.tencent.gamehelper.ui.screen.model;

import com.google.gson.annotations.SerializedName;

public class ScreenColumnBrief {
    @SerializedName("columnId")
    public long columnId;

    @SerializedName("name")
    public String name;

    @SerializedName("lastUpdateTime")
    public long lastUpdateTime;

    @SerializedName("h5Jump")
    public String h5Jump;
}
