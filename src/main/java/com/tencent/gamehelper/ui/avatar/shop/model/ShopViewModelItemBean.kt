/*
 * Pairs a nullable AvatarShopItemBean with an integer subTypeId; both fields are mutable.
 */
package com.tencent.gamehelper.ui.avatar.shop.model

class ShopViewModelItemBean(var bean: AvatarShopItemBean?, var subTypeId: Int)
