/*
 * When a non-empty section list arrives, it makes the last section current if none is selected
 * yet. It then schedules a moment load after 500 ms: getCmoment for column type 1 or
 * getShareCmoment for type 2. Other types get nothing. A null or empty list does nothing.
 */
package com.tencent.gamehelper.ui.column

import androidx.lifecycle.Observer

import com.tencent.gamehelper.ui.column.common.SectionData

internal class SectionListObserver(private val activity: ColumnActivity) : Observer<List<SectionData>?> {
    override fun onChanged(sections: List<SectionData>?) {
        if (sections.isNullOrEmpty()) {
            return
        }
        if (activity.currentSection == null) {
            activity.currentSection = sections.last()
        }
        if (activity.columnType == 1) {
            // The lambda reads currentSection when it runs, not now, so a selection made during
            // the 500 ms delay decides the section id. A null section gives 0.
            activity.handler.postDelayed({ activity.viewModel.getCmoment(activity.viewModel.topicId.value ?: 0L, activity.columnType, activity.columdId.toInt(), activity.currentSection?.id ?: 0) }, 500)
        } else if (activity.columnType == 2) {
            activity.handler.postDelayed({ activity.viewModel.getShareCmoment(activity.viewModel.topicId.value ?: 0L, activity.columnType, activity.columdId.toInt(), activity.currentSection?.id ?: 0) }, 500)
        }
    }
}
