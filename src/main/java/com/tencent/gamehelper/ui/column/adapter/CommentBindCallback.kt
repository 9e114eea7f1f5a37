/*
 * Runs with an Int each time a comment is bound. It ignores the value and reports the columnReport
 * of the feed item that FeedManager holds for the holder's comment feedId.
 */
package com.tencent.gamehelper.ui.column.adapter

import com.tencent.base.ui.Callback2
import com.tencent.gamehelper.manager.FeedManager
import com.tencent.gamehelper.statistics.DataReportManager

internal class CommentBindCallback<T>(private val holder: ColumnAdapter.CommentHolder) : Callback2<Int> {
    override fun onCallback(data: Int) {
        val list = FeedManager.getInstance().getItemById(holder.mCommentWrapper.feedId).run {
            columnReport
        }
        DataReportManager.reportModuleLogData(103015, 200115, 2, 3, 33, list)
    }
}
