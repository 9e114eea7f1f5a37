/*
 * Holds itemTypeID as a String defaulting to "1", unlike the Int itemTypeID in AvatarBagRequest.
 */
package com.tencent.gamehelper.ui.avatar.shop.net

    public class AvatarGetWearRequest (var itemTypeID: String = "1")
