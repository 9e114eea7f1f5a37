/*
 * One entry of the combined tab list, read by Gson. It holds an integer contentType with optional
 * infoItem, peakBattleItem and liveItem payloads, plus a button and a column play count.
 */
package com.tencent.gamehelper.ui.screen.model;

import com.google.gson.annotations.SerializedName;
import com.tencent.gamehelper.model.PeakBattleItem;

public class ScreenCombinedItem {
    @SerializedName("contentType")
    public int contentType;

    @SerializedName("infoItem")
    public InfoSummary infoItem;

    @SerializedName("peakBattleItem")
    public PeakBattleItem peakBattleItem;

    @SerializedName("liveItem")
    public ScreenLiveItem liveItem;

    @SerializedName("buttonInfo")
    public ScreenButtonInfo buttonInfo;
    @SerializedName("columnPlayCount")
    public long columnPlayCount;

    /**
     * Not transient, unlike isExpose in ScreenLiveItem and ScreenLobbyCard, so Gson includes it
     * under the key isExpose; it starts false on each new object.
     */
    public boolean isExpose = false;
}
