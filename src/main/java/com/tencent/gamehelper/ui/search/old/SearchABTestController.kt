/*
 * A process-wide mutable flag that picks the search version and defaults to NEW_VERSION.
 */
package com.tencent.gamehelper.ui.search.old

object SearchABTestController {
    const val OLD_VERSION = 0
    const val NEW_VERSION = 1
    var status = NEW_VERSION
}
