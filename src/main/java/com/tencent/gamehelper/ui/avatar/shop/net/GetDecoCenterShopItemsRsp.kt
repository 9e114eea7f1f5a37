/*
 * Wraps a nullable ShopItem list that starts empty, unlike the non-null list in
 * GetDecoCenterMyItemsRsp.
 */
package com.tencent.gamehelper.ui.avatar.shop.net

    public class GetDecoCenterShopItemsRsp(
    var list:List<ShopItem>? = ArrayList()
)
