/*
 * One lobby banner, read by Gson, pairing a ScreenButtonInfo with an InfoSummary.
 */
package com.tencent.gamehelper.ui.screen.model;

import com.google.gson.annotations.SerializedName;

public class ScreenLobbyBanner {
    @SerializedName("buttonInfo")
    public ScreenButtonInfo buttonInfo;

    @SerializedName("infoItem")
    public InfoSummary infoItem;
}
