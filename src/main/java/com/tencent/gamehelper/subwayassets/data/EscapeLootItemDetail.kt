package com.tencent.gamehelper.subwayassets.data

import java.io.Serializable

/**
 * One looted instance of an item: its config, how many were obtained in the season, whether the
 * user collected (favourited) it, its affixes and, for fish, the size record.
 */
class EscapeLootItemDetail(
    var cfg: EscapeItemBaseConfig = EscapeItemBaseConfig(),
    var instanceID: String = "",
    var cnt: Int = 0,
    var isCollected: Boolean = false,
    var affixInfos: List<EscapeAffixInfo> = ArrayList(),
    var fishDetail: EscapeLootFishDetail? = null
) : Serializable
