package com.tencent.gamehelper.ui.chat.gift.model;

import com.google.gson.annotations.SerializedName;

/**
 * 礼物：giftsvr 的礼物 id 加上对应的营地道具和商城配置。
 * giftItem4Camp may be null, in which case the gift has no name, icon or price to show.
 */
public class GiftItem {
    @SerializedName("giftId")
    public long giftId;
    @SerializedName("giftItem4Camp")
    public GiftItem4Camp giftItem4Camp;
}
