/*
 * Item-click handler for a TabViewHolder row. It posts the clicked item to the home view model's
 * gotoTogeDetails, then sends two module log reports, the second carrying the row position, the
 * item's ugcmId and the tab's rank_id.
 */
package com.tencent.gamehelper.ui.oasis.home.adapter

import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeTogeListItemBean
import com.tencent.gamehelper.ui.oasis.home.net.OasisHomeListTogeResponse

import java.util.HashMap

import unnamed.OasisHomeTogeGameAdapter

class TabItemClickListener(
    private val viewHolder: OasisHomeTogeListAdapter.TabViewHolder,
    private val tab: OasisHomeListTogeResponse.TabInfo?
) : OasisHomeTogeGameAdapter.OnItemClickListener2 {
    override fun onItemClick(summary: OasisHomeTogeListItemBean) {
        viewHolder.adapter.homeViewModel?.gotoTogeDetails?.postValue(summary)
        val data = HashMap<String, String>()
        data["source_id"] = "115004"
        // A null ugcmId is reported as an empty string here.
        data["ext10"] = summary.ugcmId ?: ""
        DataReportManager.reportModuleLogData(115012, 500001, 5, 15, 27, data)
        val data2 = HashMap<String, String>()
        // Appends "1" to the row position, so row 0 reports location "01".
        data2["location"] = viewHolder.adapterPosition.toString() + "1"
        data2["type"] = "2"
        data2["ext2"] = "10"
        data2["ext10"] = summary.ugcmId.toString()
        data2["ext1"] = tab?.rank_id.toString()
        DataReportManager.reportModuleLogData(115021, 200054, 2, 15, 35, data2)
    }

}
