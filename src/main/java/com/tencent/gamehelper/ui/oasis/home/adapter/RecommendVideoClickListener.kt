/*
 * On a click on the recommend feed's video, sends the same click report as the location-1 feed
 * listener. It then asks the outer holder to play the video instead of opening a detail page.
 */
package com.tencent.gamehelper.ui.oasis.home.adapter

import android.view.View
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.oasis.home.adapter.OasisHomeAdapter.OasisAdapterRecommend
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeBean
import com.tencent.gamehelper.ui.oasis.home.net.Infos
import kotlin.jvm.internal.Ref

/**
 * 推荐信息流的视频点击监听，上报后播放视频
 */
internal class RecommendVideoClickListener(
    private val outer: OasisAdapterRecommend,
    private val bean: OasisHomeBean?,
    private val data: Ref.ObjectRef<Infos?>
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // A null element gives an empty ext3, and the text "null" for ext5 and ext6.
        val map = hashMapOf(
            "location" to "1",
            "ext10" to (bean?.recommend?.modInfo?.modId ?: ""),
            "ext2" to "1",
            "ext3" to (data.element?.sInfoType ?: ""),
            "ext5" to "${data.element?.iDocId}",
            "ext6" to "${data.element?.authorUserId}"
        )
        DataReportManager.reportModuleLogData(115004, 200054, 2, 1, 35, map)

        // The doc id comes from the first entry of the bean's infos, not from the clicked item. A
        // null bean, recommend or infos list gives a null docId.
        val docId = bean?.recommend?.infos?.get(0)?.iDocId
        outer.launchVideo(data.element, docId, bean)
    }
}
