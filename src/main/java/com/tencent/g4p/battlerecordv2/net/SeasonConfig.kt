package com.tencent.g4p.battlerecordv2.net

/**
 * A season offered by the escape map performance response: its id and display name.
 */
class SeasonConfig(
    var id: Long = 0L,

    var name: String? = "",
)
