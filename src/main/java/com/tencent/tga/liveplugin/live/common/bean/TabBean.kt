package com.tencent.tga.liveplugin.live.common.bean

/**
 * One tab of the live room's bottom pager, from the "tab_list" config: id 1 is chat, 4 the store,
 * others open url in a web view.
 */
data class TabBean(
    var id: Int = 0,
    var name: String? = "",
    var url: String? = ""
)
