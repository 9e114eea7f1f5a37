/*
 * Immutable id, name and icon triple; GameToolItem.gameMode holds lists of these.
 */
package com.tencent.gamehelper.model

data class GameToolMode(
    val id: Int,
    val name: String,
    val icon: String
)
