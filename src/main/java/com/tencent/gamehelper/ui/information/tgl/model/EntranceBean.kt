/*
 * Immutable pair of icon URL and name, compared by both values.
 */
package com.tencent.gamehelper.ui.information.tgl.model

data class EntranceBean(
    val iconUrl: String,
    val name: String
)
