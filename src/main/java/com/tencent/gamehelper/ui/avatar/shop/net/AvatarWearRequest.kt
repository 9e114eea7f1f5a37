/*
 * Holds an itemID defaulting to empty and a nullable oldItemID that stays null unless given.
 */
package com.tencent.gamehelper.ui.avatar.shop.net

    public class AvatarWearRequest (
    var itemID: String = "",
    var oldItemID: String? = null
)
