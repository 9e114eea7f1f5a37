/*
 * Describes one tag by name, numeric id and its moment count.
 */
package com.tencent.gamehelper.ui.column.common

class Tags {
    var name: String = ""
    var tagId: Int = 0
    var momentNum: Int = 0
}
