/*
 * Singleton that holds a link color string, which starts empty.
 */
package com.tencent.gamehelper.ui.column

object ColumnController {
    var linkColor = ""
}
