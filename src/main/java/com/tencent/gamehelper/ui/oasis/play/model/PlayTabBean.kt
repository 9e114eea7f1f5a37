package com.tencent.gamehelper.ui.oasis.play.model

/**
 * @className: PlayTabBean
 */
class PlayTabBean(
    var tabId: Int = 0,
    var tabName: String = "",
    var show: Boolean = false
)
