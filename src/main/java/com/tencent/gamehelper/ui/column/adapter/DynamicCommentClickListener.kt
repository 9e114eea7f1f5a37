/*
 * Opens the comment input for the column's feed item, passing the holder's dynamicCommentListener
 * and "1", then logs the click.
 */
package com.tencent.gamehelper.ui.column.adapter

import android.view.View
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.column.common.ColumnData

internal class DynamicCommentClickListener(private val holder: ColumnAdapter.DynamicViewHolder, private val columnData: ColumnData) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.columnAdapter.openInput(columnData.feedItem, holder.dynamicCommentListener, "1")
        // The report carries the column type, column id and the view model's current topicId. A
        // null in any of them is written as the text "null" by the string templates.
        val mapLogReport = HashMap<String, String>()
        mapLogReport["type"] = "${holder.mContextWrapper.columnType}"
        mapLogReport["ext5"] = "${holder.mContextWrapper.columnId}"
        mapLogReport["ext10"] = "${holder.columnAdapter.viewModel.topicId.value}"
        DataReportManager.reportModuleLogData(103015, 200307, 2, 3, 33, mapLogReport)
    }
}
