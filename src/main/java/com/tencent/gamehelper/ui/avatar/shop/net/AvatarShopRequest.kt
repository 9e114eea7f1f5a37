/*
 * Mutable holder of one Int, tabID, which defaults to 1 when omitted.
 */
package com.tencent.gamehelper.ui.avatar.shop.net

    public class AvatarShopRequest (var tabID:Int = 1)
