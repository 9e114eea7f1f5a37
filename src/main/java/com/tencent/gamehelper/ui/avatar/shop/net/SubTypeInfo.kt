package com.tencent.gamehelper.ui.avatar.shop.net

/**
 * One sub type (tab) of the decoration center, such as 1001 头像框; id selects the tab's page.
 */
class SubTypeInfo(
    var id: Int = 0,
    var name: String? = ""
)
