/*
 * Mutable card data; defaults of zero and empty strings allow no-argument construction.
 */
package com.tencent.gamehelper.ui.strategy.net

class StrategyCard(
     var stationId: Int = 0,
     var name: String = "",
     var cover: String = "",
     var icon: String = "",
     var weight: Int = 0
)
