/*
 * Count, validity time and status keyed by id; equality compares id alone.
 */
package com.tencent.gamehelper.ui.information.tgl.model

data class PushCardBean(
    val id: Long
) {
    var count: Int? = 0
    var validTime: Long? = 0
    var status: Int? = 0
}
