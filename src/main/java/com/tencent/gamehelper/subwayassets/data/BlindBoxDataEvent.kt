package com.tencent.gamehelper.subwayassets.data

/**
 * Carries blind-box totals and per-colour counts, plus one second-tab box name and its items.
 */
class BlindBoxDataEvent(
    val redCountTotal: Int = 0,
    val orangeCountTotal: Int = 0,
    val greenCountTotal: Int = 0,
    val redCount: Int = 0,
    val orangeCount: Int = 0,
    val greenCount: Int = 0,
    val secondTabBoxName: String,
    val secondTabBoxList: List<GetEscapeLootAlbumRsp.AlbumItem>
)
