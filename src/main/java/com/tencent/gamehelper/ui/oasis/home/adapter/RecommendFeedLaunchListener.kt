/*
 * On a click, reports a feed-item click with location 1, then opens the item's info-feed detail
 * page. The item comes from the Ref holder's element at click time. Apart from the location value,
 * this matches the location-2 listener.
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
 * 推荐信息流的点击监听（上报 location 为 1），上报后打开信息流详情
 */
internal class RecommendFeedLaunchListener(
    private val outer: OasisAdapterRecommend,
    private val bean: OasisHomeBean?,
    /** 在 bindData 中创建，element 为当前点击对应的 [Infos] */
    private val data: Ref.ObjectRef<Infos?>
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // ext3 falls back to an empty string. ext5 and ext6 come from templates, so a null element
        // gives them the text "null".
        val map = hashMapOf(
            "location" to "1",
            "ext10" to (bean?.recommend?.modInfo?.modId ?: ""),
            "ext2" to "1",
            "ext3" to (data.element?.sInfoType ?: ""),
            "ext5" to "${data.element?.iDocId}",
            "ext6" to "${data.element?.authorUserId}"
        )
        DataReportManager.reportModuleLogData(115004, 200054, 2, 1, 35, map)

        // The info id is converted by DataUtil.optLong before it is passed to the launch call.
        PGProtocol.getInfoFeedsProtocol()
            .launch(outer.view.context, DataUtil.optLong(data.element?.iInfoId), "115004", 0)
    }
}
