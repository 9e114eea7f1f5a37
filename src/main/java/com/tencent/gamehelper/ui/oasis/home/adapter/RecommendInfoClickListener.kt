/*
 * Handles a tap on an article in the recommend section. It reports the module id and the article's
 * type, document and author, then opens the info feed for that article's id.
 */
package com.tencent.gamehelper.ui.oasis.home.adapter

import android.view.View

import com.tencent.gamehelper.PGProtocol
import com.tencent.gamehelper.base.foundationutil.DataUtil
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeBean
import com.tencent.gamehelper.ui.oasis.home.net.Infos

import java.util.HashMap

import kotlin.jvm.internal.Ref

class RecommendInfoClickListener(
    private val recommend: OasisHomeAdapter.OasisAdapterRecommend,
    private val bean: OasisHomeBean?,
    private val data: Ref.ObjectRef<Any>
) : View.OnClickListener {

    /**
     * The article is read from data.element at click time, so it is whatever was stored there
     * last; that element must be null or Infos or the casts throw.
     */
    override fun onClick(v: View) {
        val map = HashMap<String, String>()
        map["location"] = "1"
        // Missing mod ids and info types become empty text; missing document or author ids are
        // written as "null" by the string template.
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
        // Launch arguments are the article id converted to a long, the number 115004 from the
        // report passed as text, and 0.
        PGProtocol.getInfoFeedsProtocol().launch(
            recommend.view.context,
            DataUtil.optLong((data.element as Infos?)?.iInfoId),
            "115004",
            0,
        )
    }

}
