package com.tencent.gamehelper.ui.chat.gift.model;

import com.google.gson.annotations.SerializedName;

/**
 * The gift part of a record list card: which gift, how many, and the name and icon to show.
 */
public class GiftBrief {
    @SerializedName("giftId")
    public long giftId;
    @SerializedName("giftName")
    public String giftName;
    @SerializedName("giftIconUrl")
    public String giftIconUrl;
    @SerializedName("quantity")
    public int quantity;
}
