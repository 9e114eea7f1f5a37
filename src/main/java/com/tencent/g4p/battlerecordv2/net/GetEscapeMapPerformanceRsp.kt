/*
 * Holds a return code and message, map records, season configs, the current season ID and a lock
 * flag, each defaulting to empty, zero or false.
 */
package com.tencent.g4p.battlerecordv2.net

class GetEscapeMapPerformanceRsp(
    var retCode: Int = 0,

    var retMsg: String = "",

    var maps: List<EscapeMapPerformance> = arrayListOf(),

    var seasons: List<SeasonConfig> = arrayListOf(),

    var currentSeasonID: Int = 0,

    var lock: Boolean = false,
)
