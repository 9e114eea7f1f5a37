package com.tencent.gamehelper.ui.column.common

/**
 * 中奖名单列表行：type 0 为标题行，1 为内容行
 */
class ColumnWinners {
    var type: Int = 0
    var title: String = ""
    var content: WinnerContent? = null
}
