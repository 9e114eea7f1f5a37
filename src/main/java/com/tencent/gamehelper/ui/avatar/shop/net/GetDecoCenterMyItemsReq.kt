/*
 * Pairs userId and subTypeId, both defaulting to 0, the same shape as GetDecoCenterShopItemsReq.
 */
package com.tencent.gamehelper.ui.avatar.shop.net

    public class GetDecoCenterMyItemsReq(
    var userId: Long = 0,
    var subTypeId: Int = 0
)
