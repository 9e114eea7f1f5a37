/*
 * Carries the hint text shown when a list has no content.
 */
package com.tencent.gamehelper.ui.column.common

/**
 * 空白数据实体
 */
class EmptyData {
    var info: String = ""
}
