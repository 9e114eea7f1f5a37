/*
 * On a click, reports a feed-item click with location 2, then opens that item's info-feed detail
 * page. The item is read from the Ref holder when the click happens, not when the listener is
 * built. Whatever is in element at that moment is what gets reported and launched.
 */
package com.tencent.gamehelper.ui.oasis.home.adapter

import android.view.View
import com.tencent.gamehelper.PGProtocol
import com.tencent.gamehelper.base.foundationutil.DataUtil
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.oasis.home.adapter.OasisHomeAdapter.OasisAdapterRecommend
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeBean
import com.tencent.gamehelper.ui.oasis.home.net.Infos
import kotlin.jvm.internal.Ref

/**
 * 推荐信息流的点击监听（上报 location 为 2），上报后打开信息流详情
 */
internal class RecommendFeedLaunchAltListener(
    private val outer: OasisAdapterRecommend,
    private val bean: OasisHomeBean?,
    /** 在 bindData 中创建，element 为当前点击对应的 [Infos] */
    private val data2: Ref.ObjectRef<Infos?>
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // If element is null, ext3 becomes empty, but ext5 and ext6 become the text "null",
        // because string templates render null that way.
        val map = hashMapOf(
            "location" to "2",
            "ext10" to (bean?.recommend?.modInfo?.modId ?: ""),
            "ext2" to "1",
            "ext3" to (data2.element?.sInfoType ?: ""),
                    "ext5" to "${data2.element?.iDocId}",
                    "ext6" to "${data2.element?.authorUserId}"
        )
        // The report is sent first, then the detail page is opened.
        DataReportManager.reportModuleLogData(115004, 200054, 2, 1, 35, map)

        // The info id goes through DataUtil.optLong, and the page is opened from the holder view's
        // context.
        PGProtocol.getInfoFeedsProtocol()
            .launch(outer.view.context, DataUtil.optLong(data2.element?.iInfoId), "115004", 0)
    }
}
