package com.tencent.gamehelper.subwayassets.data

import com.tencent.gamehelper.subwayassets.data.EscapeLootFishDetail.EscapeFishInfo
import java.io.Serializable

/**
 * Response of the loot album: tabs of album items (tabType 2 is the blind box tab, split further
 * into secondTabs; 3 is the sellable tab). retCode and retMsg are set from the transport after
 * parsing. newItemID is the id of the item newly added since the last visit, 0 when none.
 */
class GetEscapeLootAlbumRsp(
    var retCode: RETCODE = RETCODE.SUCCESS,
    var retMsg: String = "",
    var tabs: List<AlbumTab>? = ArrayList(),
    var newItemID: Long = 0L
) : Serializable {

    class AlbumTab(
        var tabType: Int = 0,
        var tabName: String = "",
        var items: List<AlbumItem> = ArrayList(),
        var secondTabs: List<AlbumSecondTabInfo>? = null,
        var collectedCount: Int = 0,
        var totalCount: Int = 0,
        var allCollected: Boolean = false,
        var qualityProgress: List<QualityProgress>? = null
    ) : Serializable

    class AlbumSecondTabInfo(var id: Long = 0L, var name: String = "") : Serializable

    /**
     * Collection progress of one quality (106, 107, 109) within a tab.
     */
    class QualityProgress(
        var quality: Int = 0,
        var collectedCount: Int = 0,
        var totalCount: Int = 0
    ) : Serializable

    /**
     * One item of the album. Uncollected items show albumMysteryIcon. Seasons are server season
     * numbers; worth is the range of prices the item was obtained at; totalCount is how many
     * were obtained in all.
     */
    class AlbumItem(
        var cfg: EscapeItemBaseConfig = EscapeItemBaseConfig(),
        var collected: Boolean = false,
        var limited: Boolean = false,
        var albumSecondTab: Long = 0L,
        var albumMysteryIcon: String = "",
        var firstSeason: Int = 0,
        var bestSeason: Int = 0,
        var bestSeasonCount: Int = 0,
        var maxWorth: Long = 0L,
        var minWorth: Long = 0L,
        var totalCount: Long = 0L,
        val maxFish: EscapeFishInfo? = null,
        val minFish: EscapeFishInfo? = null
    ) : Serializable
}
