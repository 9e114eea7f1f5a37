/*
 * Handles a tap on the first video of the recommend section. It reports it as location 1, then
 * asks the section to play it along with the ids of the section's first two items.
 */
package com.tencent.gamehelper.ui.oasis.home.adapter

import android.view.View

import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeBean
import com.tencent.gamehelper.ui.oasis.home.net.Infos

import java.util.HashMap

import kotlin.jvm.internal.Ref

class RecommendVideoClickListener1(
    private val recommend: OasisHomeAdapter.OasisAdapterRecommend,
    private val bean: OasisHomeBean?,
    private val data: Ref.ObjectRef<Any>
) : View.OnClickListener {

    /**
     * data is read at click time; its element must be null or Infos.
     */
    override fun onClick(v: View) {
        val map = HashMap<String, String>()
        map["location"] = "1"
        map["ext10"] = "${bean?.recommend?.modInfo?.modId ?: ""}"
        map["ext2"] = "1"
        map["ext3"] = "${(data.element as Infos?)?.sInfoType ?: ""}"
        map["ext5"] = "${(data.element as Infos?)?.iDocId}"
        map["ext6"] = "${(data.element as Infos?)?.authorUserId}"
        DataReportManager.reportModuleLogData(
            115004,
            200054,
            2,
            1,
            35,
            map
        )
        // The second argument joins the document ids of infos[0] and infos[1] with a comma, for
        // example "11,12"; it reads both indexes, so the list needs two entries.
        recommend.launchVideo(data.element as Infos?, "${bean?.recommend?.infos?.get(0)?.iDocId},${bean?.recommend?.infos?.get(1)?.iDocId}", bean)
    }

}
