/*
 * Holds the title, info text and icon string for a VIP dialog item.
 */
package com.tencent.gamehelper.ui.handbook.home.model

class DialogVipItemBean(
    var title: String = "",
    var info: String = "",
    var icon: String = ""
)
