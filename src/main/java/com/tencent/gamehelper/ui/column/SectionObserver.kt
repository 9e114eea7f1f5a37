/*
 * Applies a selected section to the screen. It copies the section's times, participation, reward
 * text and state into the third item of the view model's data list, and clears that item's long
 * text fields. For column type 1 it sets the moment id and name, requests the changed moment,
 * resets the top scroll, highlights the section in the holder at position 1 and schedules
 * getCmoment. For type 2 it switches the oasis layout, schedules getShareCmoment and highlights
 * the section. Both types store the section as current. Finally it refreshes the whole adapter and
 * reports an event.
 */
package com.tencent.gamehelper.ui.column

import androidx.lifecycle.Observer

import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.column.adapter.ColumnAdapter
import com.tencent.gamehelper.ui.column.common.ColumnData
import com.tencent.gamehelper.ui.column.common.SectionData

import java.util.HashMap

internal class SectionObserver(private val activity: ColumnActivity) : Observer<SectionData?> {
    override fun onChanged(sections: SectionData?) {
        var sectionData: ColumnData?
        sectionData = activity.viewModel.data.value?.getOrNull(2)
        sectionData?.column?.endTime = sections?.endTime ?: 0L
        sectionData = activity.viewModel.data.value?.getOrNull(2)
        sectionData?.column?.startTime = sections?.startTime ?: 0L
        sectionData = activity.viewModel.data.value?.getOrNull(2)
        sectionData?.column?.participation = sections?.participation ?: ""
        sectionData = activity.viewModel.data.value?.getOrNull(2)
        sectionData?.column?.rewardDesc = sections?.rewardDesc ?: ""
        sectionData = activity.viewModel.data.value?.getOrNull(2)
        sectionData?.column?.rewardDescLong = ""
        sectionData = activity.viewModel.data.value?.getOrNull(2)
        sectionData?.column?.participationLong = ""
        sectionData = activity.viewModel.data.value?.getOrNull(2)
        sectionData?.feedState?.state = sections?.state ?: 0
        if (activity.columnType == 1) {
            ColumnController.linkColor = activity.linkColorTemp
            activity.viewModel.momentid.value = sections?.momentId ?: 0
            activity.viewModel.momentName.value = sections?.title ?: ""
            activity.viewModel.getChangeMoment(sections?.momentId ?: 0, activity.columdId)
            activity.doubanDetailView.setTopScrolledY(0f)
            // findViewHolderForAdapterPosition returns null when position 1 is not laid out, and
            // the highlight is then skipped.
            val viewHolder = activity.doubanDetailView.topRecyclerView.findViewHolderForAdapterPosition(1)
            if (viewHolder is ColumnAdapter.SectionViewHolder) {
                val sectionViewHolder = viewHolder as ColumnAdapter.SectionViewHolder
                sectionViewHolder.adapter.setSectionClick(sections?.index ?: 0)
            }
            // The lambda captures this call's section, so the delayed load uses its id even if
            // another selection follows within 500 ms.
            activity.handler.postDelayed({
                activity.viewModel.getCmoment(activity.viewModel.topicId.value ?: 0L, activity.columnType, activity.columdId.toInt(), sections?.id ?: 0)
            }, 500)
            activity.currentSection = sections
        } else if (activity.columnType == 2) {
            activity.showOasisType = sections?.sectionType ?: 0
            activity.showOasisLayout(sections?.sectionType)
            activity.handler.postDelayed({ activity.viewModel.getShareCmoment(activity.viewModel.topicId.value ?: 0L, activity.columnType, activity.columdId.toInt(), sections?.id ?: 0) }, 500)
            activity.currentSection = sections
            val viewHolder = activity.doubanDetailView.topRecyclerView.findViewHolderForAdapterPosition(1)
            if (viewHolder is ColumnAdapter.SectionShareViewHolder) {
                val sectionViewHolder = viewHolder as ColumnAdapter.SectionShareViewHolder
                sectionViewHolder.adapter.setSectionClick(sections?.index ?: 0)
            }
        }
        // The fields above were changed in place, so a full refresh is needed to redraw the items.
        activity.adapter.notifyDataSetChanged()
        val map: MutableMap<String, String?> = HashMap()
        map["type"] = "" + activity.columnType
        map["ext5"] = "" + activity.columdId
        // If topicId has no value, concatenation stores the text "null".
        map["ext10"] = "" + activity.viewModel.topicId.value
        DataReportManager.reportModuleLogData(103015, 200381, 2, 3, 33, map)
    }
}
