/*
 * Holds one hot-word entry; isHot is true only when type is 1.
 */
package com.tencent.tga.liveplugin.live.player.bean

data class HotWordBeanNewItem(
    val id: Int,
    val src: String,
    val text: String,
    val type: Int,
) {
    val isHot: Boolean
        get() = type == 1
}
