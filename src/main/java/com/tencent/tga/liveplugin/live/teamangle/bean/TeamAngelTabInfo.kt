/*
 * Holds only a string id, so equality and hashing as a data class depend on that id alone.
 */
package com.tencent.tga.liveplugin.live.teamangle.bean

data class TeamAngelTabInfo(
    val id: String,
)
