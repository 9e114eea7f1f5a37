/*
 * Holds one video address with its description, definition and format.
 */
package com.tencent.tga.liveplugin.live.player.bean

import java.io.Serializable

data class VidAddrInfo(
    var desc: String = "",
    var addr: String = "",
    var definition: String = "",
    var format: String = ""
    ) : Serializable
