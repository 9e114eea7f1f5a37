/*
 * Mutable station data that holds its tags, a curTagId and a curInfos map.
 */
package com.tencent.gamehelper.ui.strategy.net

import java.util.ArrayList
import java.util.HashMap

/**
 * Every field has a default, so tags starts empty and curInfos starts as an empty HashMap.
 */
class StrategyList(
        var stationId: Int = 0,
        var name: String = "",
        var cover: String = "",
        var image: String = "",
        var icon: String = "",
        var weight: Int = 0,
        var tags: ArrayList<StrategyTag> = ArrayList(),
        var curTagId: Int = 0,
        var curInfos: Map<String, Any> = HashMap()
)
