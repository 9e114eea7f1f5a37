/*
 * One lobby content card, read by Gson, with a column id, cover, button, info summary, jump
 * string, and play and subscription counts.
 */
package com.tencent.gamehelper.ui.screen.model;

import com.google.gson.annotations.SerializedName;

public class ScreenLobbyCard {
    @SerializedName("columnId")
    public long columnId;

    @SerializedName("buttonInfo")
    public ScreenButtonInfo buttonInfo;

    @SerializedName("columnCover")
    public String columnCover;

    @SerializedName("infoItem")
    public InfoSummary infoItem;

    @SerializedName("h5Jump")
    public String h5Jump;

    @SerializedName("playCount")
    public long playCount;

    @SerializedName("subCount")
    public long subCount;

    // 本地视图类型，不参与序列化
    public transient int localViewType;

    /**
     * Like localViewType, this field is transient, so Gson skips it and it keeps its initial false
     * after parsing.
     */
    public transient boolean isExpose = false;
}
