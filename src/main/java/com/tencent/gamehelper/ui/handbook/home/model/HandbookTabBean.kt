/*
 * Holds a tab's id, display name and a show flag.
 */
package com.tencent.gamehelper.ui.handbook.home.model

class HandbookTabBean(
    var tabId: Int = 0,
    var tabName: String = "",
    var show: Boolean = false
)
