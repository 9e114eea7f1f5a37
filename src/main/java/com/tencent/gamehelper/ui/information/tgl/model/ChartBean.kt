/*
 * Named chart entry with max and min bounds, data text and tag; equality uses name only.
 */
package com.tencent.gamehelper.ui.information.tgl.model

data class ChartBean(
    val name: String
) {
    var max: Double = 0.0
    var min: Double = 0.0
    var data: String? = ""
    var tag: Int = 1
}
