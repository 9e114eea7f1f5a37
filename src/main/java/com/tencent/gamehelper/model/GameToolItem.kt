/*
 * Immutable data holder for one game tool entry; desc, bonusImg and gameMode may be null, and
 * gameMode holds the combined-mode entries.
 */
package com.tencent.gamehelper.model

data class GameToolItem(
    val corner: String,
    val descUrl: String,
    val icon: String,
    val id: Int,
    val name: String,
    val jumpUrl: String,
    val type : String,
    val status: Int,

    val desc: String?,
    val bonusImg: String?,
    /**
     * 组合模式的list
     */
    val gameMode: List<GameToolMode>?,
    val jumpType : Int
)
