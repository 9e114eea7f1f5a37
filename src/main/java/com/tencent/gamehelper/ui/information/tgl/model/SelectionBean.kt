/*
 * Selection option typed by SelectionBeanType; selected and income_mask are mutable and outside
 * equality.
 */
package com.tencent.gamehelper.ui.information.tgl.model

data class SelectionBean(
    val name: String,
    val value: String,
    val desc: String,
    val type: SelectionBeanType
) {
    var income_mask = false
    var selected: Boolean = false
}
