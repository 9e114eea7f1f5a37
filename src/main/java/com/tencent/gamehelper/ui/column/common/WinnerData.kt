/*
 * Wraps the winners list as a nullable list of titled groups.
 */
package com.tencent.gamehelper.ui.column.common

/**
 * 中奖名单数据类
 */
class WinnerData {
    var list: MutableList<WinnerContent>? = null
}
