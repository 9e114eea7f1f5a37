/*
 * Feeds a one-column wheel picker with season names and picks its starting row by matching a
 * stored season name.
 */
package com.tencent.gamehelper.subwayassets.adapter

import android.text.TextUtils
import com.tencent.common.ui.WheelDataPickerView
import com.tencent.gamehelper.subwayassets.data.GetEscapeLootMainPageRsp.SeasonConfig

class WheelDataPickerAdapter(seasonList: List<SeasonConfig>) : WheelDataPickerView.WheelDataAdapter() {
    /**
     * 周期列表
     */
    private var seasonList: List<SeasonConfig> = seasonList
    private var p1Name = ""

    /**
     * Ignores both arguments and scans seasonList for a name equal to p1Name, returning its index,
     * e.g. a match on the third season gives 2. An empty or unmatched p1Name gives 0, and with
     * duplicates the last match wins.
     */
    override fun getDefaultPos(position: Int, value: String?): Int {
        var defaultPos = 0
        for ((index, seasonInfo) in seasonList.withIndex()) {
            val name = seasonInfo.name ?: ""
            if (!TextUtils.isEmpty(p1Name) && p1Name == name) {
                defaultPos = index
            }
        }
        return defaultPos
    }

    override fun getFirstColumnData(position: Int): ArrayList<String> {
        val data: ArrayList<String> = ArrayList()
        for (seasonInfo in seasonList) {
            data.add(seasonInfo.name)
        }
        return data
    }

    override fun getColumnCount(): Int {
        return 1
    }


    fun setName(p1Name: String) {
        this.p1Name = p1Name
    }

    fun setSeasonList(seasonList: List<SeasonConfig>) {
        // Replaces the list without any refresh call.
        this.seasonList = seasonList
    }

    fun getSeasonList(): List<SeasonConfig> {
        return seasonList
    }


}
