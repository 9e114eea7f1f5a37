/*
 * When the topic id changes and the column type is 1, it schedules getCmoment after 500 ms for the
 * new id, with null treated as 0, and the current section.
 */
package com.tencent.gamehelper.ui.column

import androidx.lifecycle.Observer

internal class TopicIdObserver(private val activity: ColumnActivity) : Observer<Long?> {
    override fun onChanged(s: Long?) {
        if (activity.columnType == 1) {
            activity.handler.postDelayed({ activity.viewModel.getCmoment(s ?: 0L, activity.columnType, activity.columdId.toInt(), activity.currentSection?.id ?: 0) }, 500)
        } else if (activity.columnType == 2) {
        }
    }
}
