/*
 * Bundles a nullable channel, mod and event ids, two positions and a role id.
 */
package com.tencent.gamehelper.ui.oasis.home.net

import com.tencent.gamehelper.model.Channel

data class FragmentParams(
    val channel: Channel?,
    val modId: Int,
    val eventId: Int,
    val pos1: Int,
    val pos2: Int,
    val roleId: Long,
)
