/*
 * Feeds the recommend holder's auto-scrolling banner with one view per entry of the holder's
 * moment ad list. Each time a view is built while the home list is not paused, an exposure event
 * is reported for that entry. The count and the views read the same list, so that list must not
 * change between the two calls.
 */
package com.tencent.gamehelper.ui.oasis.home.adapter

import android.view.View
import com.tencent.common.ui.AutoScrollBanner
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.oasis.home.adapter.OasisHomeAdapter.OasisAdapterRecommend
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeBean
import com.tencent.gamehelper.ui.oasis.home.view.OasisRecommendItemView

class RecommendBannerAdapter(
    private val outer: OasisAdapterRecommend,
    private val bean: OasisHomeBean?,
) : AutoScrollBanner.BannerAdapter() {

    /**
     * A null list counts as zero pages, so the banner gets nothing to show.
     */
    override fun getCount() = outer.mMomentAdInfoList?.size ?: 0

    override fun getView(position: Int): View? {
        if (outer.mMomentAdInfoList.isNullOrEmpty()) {
            return null
        }

        val mDatas = outer.mMomentAdInfoList!!
        val momentAdInfo = mDatas[position]
        // Tag type 1 maps to module id 3, and any other value maps to 15. For example, tagType 2
        // gives 15, which is used both in ext2 and in the report call.
        val moduleId = if (momentAdInfo.tagType == 1) 3 else 15

        // 仅在列表未暂停时上报曝光
        if (!outer.homeAdapter.isPause) {
            // The location is 1-based, so position 0 is reported as "1". A missing modId is sent
            // as an empty string.
            val map = hashMapOf(
                "location" to "${position + 1}",
                "ext10" to (bean?.recommend?.modInfo?.modId ?: ""),
                "ext2" to "$moduleId",
                "ext3" to "${momentAdInfo.type}",
                "ext5" to "${momentAdInfo.feedId}",
                "ext6" to "${momentAdInfo.authorUserId}",
            )
            DataReportManager.reportModuleLogData(115004, 300003, 3, moduleId, 25, map)
        }

        val view = OasisRecommendItemView(outer.itemView.context)
        // apply changes the list element in place, so the stored entry keeps this index after the
        // view is built.
        val info = mDatas[position].apply { index = position }
        view.setMomentAdInfo(info)
        return view
    }
}
