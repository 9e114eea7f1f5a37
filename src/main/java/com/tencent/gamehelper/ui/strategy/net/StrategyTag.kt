package com.tencent.gamehelper.ui.strategy.net

import java.util.ArrayList

/**
 * 攻略列表data
 */
class StrategyTag(
        var tagId: Int = 0,
        var name: String = "",
        var buttons: ArrayList<Map<String, Any?>> = ArrayList(),
        var infoNum: Int = 0
)
