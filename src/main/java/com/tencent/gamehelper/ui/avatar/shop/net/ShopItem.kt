/*
 * Pairs a ShopItemConfig with its C2SItemConfig and adds purchase total, ownership, in-use,
 * remaining-time, instance ID and new flags.
 */
package com.tencent.gamehelper.ui.avatar.shop.net

import com.tencent.gamehelper.model.shop.C2SItemConfig
import com.tencent.gamehelper.model.shop.ShopItemConfig

class ShopItem (
    var shopItem:ShopItemConfig? = null,
    var item:C2SItemConfig? = null,
    var buyTotal:Int,
    var alreadyOwned:Int,
    var inUse:Int,
    var remainTime: Long,
    var instanceID:String? = "",
    var isNew: Int
)
