/*
 * Formats a heat score as a short count: below 1e4 as is, below 1e8 in 万 units, otherwise in 亿
 * units, truncated (not rounded) to one decimal that is dropped when it is zero.
 */
package com.tencent.gamehelper.ui.ugc

import kotlin.math.floor

object OasisUtil {

    fun formatScoreHot(scoreHot: Long): String {
        if (scoreHot < 1e4) {
            return scoreHot.toString()
        } else if (scoreHot < 1e8) {
            val wanUnit = (scoreHot).toDouble() / 1e4
            // For example, 123456 gives 12.3456, floor 123 and digit 3, so "12.3万"; 120000 gives
            // digit 0, so "12万".
            if (floor(wanUnit * 10) % 10 == 0.0) {
                return "${wanUnit.toLong()}万"
            }
            val origin = wanUnit * 10
            val floor = floor(origin)
            val result = floor / 10
            return String.format("%.1f万", result)
        }
        val yiUnit = (scoreHot).toDouble() / 1e8
        if (floor(yiUnit * 10) % 10 == 0.0) {
            return "${yiUnit.toLong()}亿"
        }
        val origin = yiUnit * 10
        val floor = floor(origin)
        val result = floor / 10
        return String.format("%.1f亿", result)
    }
}
