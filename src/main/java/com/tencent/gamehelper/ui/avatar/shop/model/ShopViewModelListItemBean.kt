/*
 * Pairs an AvatarShopItemBean list with an integer subTypeId; the list may be null.
 */
package com.tencent.gamehelper.ui.avatar.shop.model

class ShopViewModelListItemBean(var list: List<AvatarShopItemBean>?, var subTypeId: Int)
