/*
 * Holds one map's stats as mutable fields with zero or empty defaults, plus twelve shared
 * comparators that rank a list of these records by a chosen stat. A caller picks one comparator
 * from the companion object and hands it to a sort. Nothing here derives or checks the stats, so
 * the average, maximum and total for the same income are stored independently and can disagree.
 */
package com.tencent.g4p.battlerecordv2.net

import java.util.Comparator

/**
 * Every property is a var with a default, so an instance can be built with no arguments and filled
 * field by field; mapID and the image and text fields have no comparator.
 */
class EscapeMapPerformance(
    var mapID: Long = 0L,

    var bgImage: String = "",

    var matchCount: Int = 0,

    var avgIncome: Long = 0L,

    var maxMatchIncome: Long = 0L,

    var totalIncome: Long = 0L,

    var avgDiamondIncome: Long = 0L,

    var maxMatchDiamondIncome: Long = 0L,

    var totalDiamondIncome: Long = 0L,

    var goldQuality: Int = 0,

    var redQuality: Int = 0,

    var treasure: Int = 0,

    var killNum: Int = 0,

    var killBossNum: Int = 0,

    var escapeImage: String = "",

    var escapeText: String = "",

    var smallText: String = "",
) {
    /**
     * The comparators are kept in the companion, so each is created once and shared by every sort.
     */
    companion object {
        // Each comparator orders maps by one stat, highest value first.
        val compMatchCount: Comparator<EscapeMapPerformance> = object : Comparator<EscapeMapPerformance> {
            override fun compare(p1: EscapeMapPerformance, p2: EscapeMapPerformance): Int {
                // The arguments are swapped to sort in descending order. Comparing a map with 7
                // matches to one with 3 gives compareValues(3, 7), a negative result, so the 7
                // comes first. Equal counts give 0, which leaves their order to the stability of
                // the sort.
                return compareValues(p2.matchCount, p1.matchCount)
            }
        }

        val compAvgIncome: Comparator<EscapeMapPerformance> = object : Comparator<EscapeMapPerformance> {
            override fun compare(p1: EscapeMapPerformance, p2: EscapeMapPerformance): Int {
                // compareValues compares rather than subtracting, so large or negative Long values
                // cannot overflow into a wrong sign.
                return compareValues(p2.avgIncome, p1.avgIncome)
            }
        }

        val compMaxMatchIncome: Comparator<EscapeMapPerformance> = object : Comparator<EscapeMapPerformance> {
            override fun compare(p1: EscapeMapPerformance, p2: EscapeMapPerformance): Int {
                return compareValues(p2.maxMatchIncome, p1.maxMatchIncome)
            }
        }

        val compTotalIncome: Comparator<EscapeMapPerformance> = object : Comparator<EscapeMapPerformance> {
            override fun compare(p1: EscapeMapPerformance, p2: EscapeMapPerformance): Int {
                return compareValues(p2.totalIncome, p1.totalIncome)
            }
        }

        val compGoldQuality: Comparator<EscapeMapPerformance> = object : Comparator<EscapeMapPerformance> {
            override fun compare(p1: EscapeMapPerformance, p2: EscapeMapPerformance): Int {
                return compareValues(p2.goldQuality, p1.goldQuality)
            }
        }

        val compRedQuality: Comparator<EscapeMapPerformance> = object : Comparator<EscapeMapPerformance> {
            override fun compare(p1: EscapeMapPerformance, p2: EscapeMapPerformance): Int {
                return compareValues(p2.redQuality, p1.redQuality)
            }
        }

        val compTreasure: Comparator<EscapeMapPerformance> = object : Comparator<EscapeMapPerformance> {
            override fun compare(p1: EscapeMapPerformance, p2: EscapeMapPerformance): Int {
                return compareValues(p2.treasure, p1.treasure)
            }
        }

        val compKillNum: Comparator<EscapeMapPerformance> = object : Comparator<EscapeMapPerformance> {
            override fun compare(p1: EscapeMapPerformance, p2: EscapeMapPerformance): Int {
                return compareValues(p2.killNum, p1.killNum)
            }
        }

        val compKillBossNum: Comparator<EscapeMapPerformance> = object : Comparator<EscapeMapPerformance> {
            override fun compare(p1: EscapeMapPerformance, p2: EscapeMapPerformance): Int {
                return compareValues(p2.killBossNum, p1.killBossNum)
            }
        }

        val compAvgDiamondIncome: Comparator<EscapeMapPerformance> = object : Comparator<EscapeMapPerformance> {
            override fun compare(p1: EscapeMapPerformance, p2: EscapeMapPerformance): Int {
                // The diamond comparators use the same swapped pattern on the separate diamond
                // fields, which are ranked independently of the plain income fields.
                return compareValues(p2.avgDiamondIncome, p1.avgDiamondIncome)
            }
        }

        val compMaxMatchDiamondIncome: Comparator<EscapeMapPerformance> = object : Comparator<EscapeMapPerformance> {
            override fun compare(p1: EscapeMapPerformance, p2: EscapeMapPerformance): Int {
                return compareValues(p2.maxMatchDiamondIncome, p1.maxMatchDiamondIncome)
            }
        }

        val compTotalDiamondIncome: Comparator<EscapeMapPerformance> = object : Comparator<EscapeMapPerformance> {
            override fun compare(p1: EscapeMapPerformance, p2: EscapeMapPerformance): Int {
                return compareValues(p2.totalDiamondIncome, p1.totalDiamondIncome)
            }
        }
    }
}
