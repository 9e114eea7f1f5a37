/*
 * Mutable holder of one Int, itemTypeID, which defaults to 1 when omitted.
 */
package com.tencent.gamehelper.ui.avatar.shop.net

    public class AvatarBagRequest (var itemTypeID: Int = 1)
