/*
 * Mutable holder of one itemID string, which defaults to an empty string.
 */
package com.tencent.gamehelper.ui.avatar.shop.net

    public class AvatarDeleteRequest (
    var itemID: String = ""
)
