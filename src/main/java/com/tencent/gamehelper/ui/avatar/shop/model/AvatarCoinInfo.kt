/*
 * Holds a coin icon URL and coin count, both nullable, defaulting to empty and zero.
 */
package com.tencent.gamehelper.ui.avatar.shop.model

class AvatarCoinInfo(
    var iconUrl: String? = "",
    var coinNum: Int? = 0
)
