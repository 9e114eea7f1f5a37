/*
 * Holds a C2SItemConfig, its ItemData, and in-use, remaining-time and new flags.
 */
package com.tencent.gamehelper.ui.avatar.shop.net

import com.tencent.gamehelper.model.shop.C2SItemConfig

class Item(
    var item: C2SItemConfig? = null,
    var data: ItemData? = null,
    var inUse: Int,
    var remainTime: Long ,
    var isNew: Int
)
