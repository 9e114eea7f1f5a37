package com.tencent.gamehelper.ui.chat.gift.model;

import com.google.gson.annotations.SerializedName;

/**
 * 礼物面板的一个 Tab：id 用于分页拉取该 Tab 的礼物，name 为 Tab 标题。
 */
public class GiftTabMeta {
    @SerializedName("tabId")
    public int tabId;
    @SerializedName("tabName")
    public String tabName;
}
