package com.tencent.gamehelper.ui.chat.gift.model;

import com.google.gson.annotations.SerializedName;
import com.tencent.gamehelper.model.shop.C2SItemConfig;
import com.tencent.gamehelper.model.shop.ShopItemConfig;

/**
 * The camp-bag side of a gift: the item it gives (name, icon, type) and the shop entry that
 * sells it (price and currency in shopItem.obtainWay.currencyWay, buy limit in shopItem.buyLimit).
 * Either may be null.
 */
public class GiftItem4Camp {
    @SerializedName("item")
    public C2SItemConfig item;
    @SerializedName("shopItem")
    public ShopItemConfig shopItem;
}
