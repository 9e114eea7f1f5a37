/*
 * Holds an item instance's IDs, its quantity and an optional IEValidDate.
 */
package com.tencent.gamehelper.ui.avatar.shop.net

class ItemData (
    var instanceID:String? = "",
    var itemID:String? = "",
    var quantity:Long,
    var validDate:IEValidDate? = null
)
