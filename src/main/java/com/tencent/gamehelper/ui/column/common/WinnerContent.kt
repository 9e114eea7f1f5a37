/*
 * Holds one titled group of a winners list, with content as a nullable grid of strings.
 */
package com.tencent.gamehelper.ui.column.common

/**
 * 中奖名单列表数据
 */
class WinnerContent {
    var title: String = ""
    var content: MutableList<MutableList<String>>? = null
}
