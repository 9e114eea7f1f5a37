/*
 * Mutable holder of three Ints and ten nullable Strings, with Ints defaulting to 0 and Strings to
 * empty rather than null. A no-argument instance therefore starts without nulls, though null can
 * be assigned later.
 */
package com.tencent.gamehelper.ui.avatar.shop.net

    public class CurrencyInfo (
    var type: Int = 0,
    var num: Int = 0,
    var name: String? = "",
    var icon: String? = "",
    var url: String? = "",
    var iconUrl: String? = "",
    var leftIconUrl: String? = "",
    var rightBgUrl: String? = "",
    var otherNum: Int = 0,
    var androidButton: String? = "",
    var androidGetButton: String? = "",
    var androidDetailButton: String? = "",
    var giftLink: String? = "",
)
