/*
 * Sends the same report as the first video's listener but with location 2. It then plays the
 * tapped video, passing only the second item's document id instead of a pair.
 */
package com.tencent.gamehelper.ui.oasis.home.adapter

import android.view.View

import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeBean
import com.tencent.gamehelper.ui.oasis.home.net.Infos

import java.util.HashMap

import kotlin.jvm.internal.Ref

class RecommendVideoClickListener2(
    private val recommend: OasisHomeAdapter.OasisAdapterRecommend,
    private val bean: OasisHomeBean?,
    private val data: Ref.ObjectRef<Any>
) : View.OnClickListener {

    override fun onClick(v: View) {
        val map = HashMap<String, String>()
        // Location "2" marks the second slot; the other fields are filled the same way as in the
        // other recommend listeners.
        map["location"] = "2"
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
        // Passes infos[1].iDocId alone; a missing bean or list passes null.
        recommend.launchVideo(data.element as Infos?, bean?.recommend?.infos?.get(1)?.iDocId, bean)
    }

}
