package com.tencent.gamehelper.subwayassets.data

import java.io.Serializable

/**
 * Static configuration of one escape loot item: name, icons, description, quality and worth.
 * Sub type 9852 items are valued in diamonds, all others by price.
 */
class EscapeItemBaseConfig(
    var id: Long = 0L,
    var name: String = "",
    var desc: String = "",
    var icon: String = "",
    var smallIcon: String = "",
    var quality: Int = 0,
    var itemSubType: Int = 0,
    var price: Long = 0L,
    var diamond: Long = 0L
) : Serializable
