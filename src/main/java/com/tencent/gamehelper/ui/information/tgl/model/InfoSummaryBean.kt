/*
 * Summary value as String, Int or Double with name and mask; equality uses dataType only.
 */
package com.tencent.gamehelper.ui.information.tgl.model

data class InfoSummaryBean(
    val dataType: Int
) {
    var numS: String = ""
    var numI: Int = 0
    var numD: Double = 0.0
    var name: String = ""
    var mask: Boolean = false
}
