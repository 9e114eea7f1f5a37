/*
 * Handles a tap on a banner item. It logs a report with the item's place, then hands the item to
 * the home view model, whose gotoBannerDetails live data carries it on to whoever observes it.
 */
package com.tencent.gamehelper.ui.oasis.home.adapter

import com.tencent.common.ui.banner.listener.Marker
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.moment2.model.LobbyItem

import java.util.HashMap

class BannerItemClickListener(private val banner: OasisHomeAdapter.OasisAdapterBanner) : Marker {

    override fun onItemClick(item: LobbyItem) {
        val report = HashMap<String, String>()
        // Position is zero-based, so the first item (position 0) is reported as "1".
        report["location"] = (item.position + 1).toString()
        report["ext2"] = "10"
        DataReportManager.reportModuleLogData(
            115004,
            200090,
            2,
            15,
            35,
            report
        )
        val homeViewModel = banner.homeAdapter.homeViewModel
        // Nothing is posted when the adapter has no view model.
        homeViewModel?.gotoBannerDetails?.postValue(item)
    }

}
