/*
 * Gson-mapped button description, reused as buttonInfo by ScreenCombinedItem, ScreenLobbyBanner,
 * ScreenLobbyCard and ScreenTabButton. Every field takes the JSON key of its own name; ints
 * missing from the JSON stay 0 and strings stay null.
 */
package com.tencent.gamehelper.ui.screen.model;

import com.google.gson.annotations.SerializedName;

public class ScreenButtonInfo {
    @SerializedName("buttonId")
    public int buttonId;

    @SerializedName("jumpType")
    public int jumpType;

    @SerializedName("name")
    public String name;

    @SerializedName("subName")
    public String subName;

    @SerializedName("param")
    public String param;

    @SerializedName("jumpUri")
    public String jumpUri;

    @SerializedName("icon")
    public String icon;

    @SerializedName("activeImage")
    public String activeImage;

    @SerializedName("backgroundIcon")
    public String backgroundIcon;

    @SerializedName("clickIcon")
    public String clickIcon;

    @SerializedName("controller")
    public String controller;
}
