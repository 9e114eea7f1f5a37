/*
 * Wraps a non-null list of Item, which starts as an empty ArrayList.
 */
package com.tencent.gamehelper.ui.avatar.shop.net

    public class GetDecoCenterMyItemsRsp(
    var list:List<Item> = ArrayList()
)
