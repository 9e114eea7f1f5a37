/*
 * Mutable data holder whose constructor parameters all have defaults, so BannerBean() needs no
 * arguments.
 */
package com.tencent.gamehelper.ui.oasis.details.model

class BannerBean(
    var tabId: Int = 0,
    var tabName: String = "",
    var show: Boolean = false,
    var duration: Int = 0,
    var imgUrl: String = "",
    var videoUrl: String = "",
    var modId: String = ""
)
