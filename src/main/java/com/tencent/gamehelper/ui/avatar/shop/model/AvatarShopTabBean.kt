/*
 * Pairs a shop tab's numeric id with its name, defaulting to 0 and empty.
 */
package com.tencent.gamehelper.ui.avatar.shop.model

class AvatarShopTabBean(
    var tabId:Int = 0,
    var tabName:String = ""
)
