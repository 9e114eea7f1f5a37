/*
 * Pairs a nullable AvatarCoinInfo with an integer subTypeId; both fields are mutable.
 */
package com.tencent.gamehelper.ui.avatar.shop.model

class ShopViewModelCoinInfoBean(var bean: AvatarCoinInfo?, var subTypeId: Int)
