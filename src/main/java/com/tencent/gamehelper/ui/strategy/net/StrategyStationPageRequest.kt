/*
 * Pairs a station id with curTagId; both must be passed, since neither has a default.
 */
package com.tencent.gamehelper.ui.strategy.net

class StrategyStationPageRequest(
        var stationId: Int,
        var curTagId: Int
)
