/*
 * Opens the comment list for the column's feed in SingleOnlyMomentActivity, then logs the click
 * with fields copied from the feed item's columnReport map.
 */
package com.tencent.gamehelper.ui.column.adapter

import android.view.View
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.column.common.ColumnData
import com.tencent.gamehelper.ui.moment2.SingleOnlyMomentActivity

internal class CommentAllClickListener(private val holder: ColumnAdapter.CommentAllHolder, private val columnData: ColumnData) : View.OnClickListener {
    override fun onClick(v: View?) {
        SingleOnlyMomentActivity.launch(holder.columnAdapter.activity, 0, holder.f_feedId, 2, 103015, columnData.feedItem?.columnId, columnData.feedItem?.topicId)
        // A null feed item or report falls back to an empty map. In that case "type" becomes the
        // text "null" through toString, while ext5 and ext10 become empty strings.
        val columnReport = columnData.feedItem?.columnReport ?: emptyMap()
        val reportMap = HashMap<String, String>()
        reportMap["type"] = columnReport["type"].toString()
        reportMap["ext5"] = columnReport["staytime"] ?: ""
        reportMap["ext10"] = columnReport["source"] ?: ""
        DataReportManager.reportModuleLogData(103015, 200107, 2, 3, 33, reportMap)
    }
}
