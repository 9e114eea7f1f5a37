/*
 * Mutable holder for one tab's id, name and clicked state.
 */
package com.tencent.gamehelper.ui.oasis.play.model

class ModelTypeBean(
    var tabId: Int = 0,
    var tabName: String = "",
    var click: Boolean = false
)
