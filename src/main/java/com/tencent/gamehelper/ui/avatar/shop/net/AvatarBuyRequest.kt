/*
 * Five mutable properties, all defaulted, so a no-argument instance starts with an empty string
 * and zeros.
 */
package com.tencent.gamehelper.ui.avatar.shop.net

    public class AvatarBuyRequest (
    var shopItemID: String = "",
    var quantity:Int = 0,
    var obtainWayOpt:Int = 0,
    var currencyType:Int = 0,
    var price:Int = 0
)
