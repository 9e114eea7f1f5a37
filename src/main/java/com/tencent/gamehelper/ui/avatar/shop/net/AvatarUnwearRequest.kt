/*
 * Mutable holder of one itemID string defaulting to empty, the same shape as AvatarDeleteRequest.
 */
package com.tencent.gamehelper.ui.avatar.shop.net

    public class AvatarUnwearRequest (
    var itemID: String = ""
)
