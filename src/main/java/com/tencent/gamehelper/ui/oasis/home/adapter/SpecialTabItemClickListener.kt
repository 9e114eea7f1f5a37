/*
 * Handles clicks inside the special-tab row of the home list. A footer click opens
 * OasisRankTogeActivity with the row's tab list and tab position. An item click posts the item to
 * the view model's gotoTogeDetails and sends two module log reports. Both paths read their state
 * through the shared viewHolder and its adapter.
 */
package com.tencent.gamehelper.ui.oasis.home.adapter

import android.content.Intent

import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeTogeListItemBean
import com.tencent.gamehelper.ui.oasis.home.net.OasisHomeListTogeResponse
import com.tencent.gamehelper.ui.oasis.play.view.OasisRankTogeActivity
import com.tencent.gamehelper.utils.DataHolder

import java.util.HashMap

import unnamed.OasisHomeTogeAdapter

class SpecialTabItemClickListener(
    private val viewHolder: OasisHomeTogeListAdapter.SpecialTabViewHolder,
    private val tab: OasisHomeListTogeResponse.TabInfo?
) : OasisHomeTogeAdapter.OnItemClickListener2 {
    override fun onFooterClick() {
        val intent = Intent(viewHolder.itemView.context, OasisRankTogeActivity::class.java)
        // The list is wrapped in a one-element ArrayList and stored in DataHolder under
        // "rank_list" before the activity starts; the tab position goes in the Intent as an extra.
        DataHolder.getInstance().setData("rank_list", arrayListOf(viewHolder.adapter.specialTabsList))
        intent.putExtra("tab_position", viewHolder.adapter.tabPosition)
        // 添加 Intent 标志
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK;
        // 启动新的 Activity
        viewHolder.itemView.context?.startActivity(intent)
    }

    override fun onItemClick(summary: OasisHomeTogeListItemBean) {
        viewHolder.adapter.homeViewModel?.gotoTogeDetails?.postValue(summary)
        val data = HashMap<String, String>()
        data["source_id"] = "115004"
        data["ext10"] = summary.ugcmId ?: ""
        DataReportManager.reportModuleLogData(115012, 500001, 5, 15, 27, data)
        val data2 = HashMap<String, String>()
        // Appends "1" to the row position, so row 3 reports location "31".
        data2["location"] = viewHolder.adapterPosition.toString() + "1"
        data2["type"] = "2"
        data2["ext2"] = "10"
        data2["ext10"] = summary.ugcmId.toString()
        data2["ext1"] = tab?.rank_id.toString()
        DataReportManager.reportModuleLogData(115021, 200054, 2, 15, 35, data2)
    }

}
