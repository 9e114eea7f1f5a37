package com.tencent.gamehelper.subwayassets.data

import java.io.Serializable

/**
 * One entry of the assets page: the instances of one item in a season. category is the server
 * category (1 weapon, 2 armor, 3 sellable); categoryType is the list the entry is filed under,
 * which is 4 for the favourite copies built on the client.
 */
class EscapeLootItemShowData(
    var showType: Int = 0,
    var detailList: ArrayList<EscapeLootItemDetail> = ArrayList(),
    var category: Int = 0,
    var categoryType: Int = 0,
    var seasonID: Int = 0,
    var showcaseKey: String? = ""
) : Serializable {

    /**
     * Identifies the entry in the show window: the same showcase key in another season is
     * another entry.
     */
    val mapKey: String
        get() = "${seasonID}_${showcaseKey ?: ""}"
}
