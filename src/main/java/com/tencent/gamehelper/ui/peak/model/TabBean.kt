/*
 * Mutable holder for a tab's numeric id, display name and show flag, built empty or filled.
 */
package com.tencent.gamehelper.ui.peak.model

class TabBean {
    var tabId = 0
    var tabName = ""
    var show = false

    constructor()
    constructor(tabId: Int, tabName: String, show: Boolean = false) {
        this.tabId = tabId
        this.tabName = tabName
        this.show = show
    }

}
