/*
 * Pairs userId and subTypeId, both defaulting to 0, the same shape as GetDecoCenterMyItemsReq.
 */
package com.tencent.gamehelper.ui.avatar.shop.net

    public class GetDecoCenterShopItemsReq(
    var userId: Long = 0,
    var subTypeId: Int = 0
)
