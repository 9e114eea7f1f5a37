/*
 * Pages in more topic sections for the share layout's horizontal list when it is scrolled right to
 * its last item. A moreLoading flag on the holder allows one request at a time. The
 * ColumnTopicSectionsScene is sent with the column id and the startTime of the last visible
 * section. On success, the parsed sections are reversed and appended to every list entry of type
 * 11, and their indices are renumbered. The whole list is then posted to the view model's data
 * LiveData before the section adapter is redrawn and moreLoading is cleared.
 */
package com.tencent.gamehelper.ui.column.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.gamehelper.netscene.ColumnTopicSectionsScene
import com.tencent.gamehelper.ui.column.common.SectionData
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback
import com.tencent.gamehelper_foundation.netscene.SceneCenter
import org.json.JSONObject

class SectionShareScrollListener(private val holder: ColumnAdapter.SectionShareViewHolder) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        // Requires a LinearLayoutManager. When no item is visible the position is -1, which the
        // getOrNull check below turns into an early return.
        val lastVisibleItem = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        // Leftward and purely vertical scrolls never trigger a load.
        if (dx > 0) {
            // True when the final position is on screen: for 8 items, last visible index 7 meets 8
            // - 1.
            if (lastVisibleItem >= recyclerView.adapter!!.itemCount - 1) {
                //已经加载出最后一个Item
                if (holder.moreLoading) {
                    // Skips the scroll event while an earlier request is still pending.
                    return
                }
                // The last visible section's startTime anchors the request. A null adapter, null
                // data or a missing position ends the handler.
                val sectionData = holder.adapter?.getData()?.getOrNull(lastVisibleItem) ?: return
                // Set before sending, so every scroll event until the callback returns hits the
                // guard above.
                holder.moreLoading = true

                // Falls back to 999 when columnId is null or not a number.
                val requestScene = ColumnTopicSectionsScene(holder.columnAdapter.columnId?.toIntOrNull() ?: 999, sectionData.startTime)
                requestScene.setCallback(object : INetSceneCallback {
                    override fun onNetEnd(errCode: Int, errSubCode: Int, errMsg: String?, responseData: JSONObject, scene: Any?) {
                        // Any nonzero error code skips parsing and goes straight to clearing
                        // moreLoading.
                        if (errCode == 0 && errSubCode == 0) {
                            val data = responseData.optJSONArray("data")
                            if (data != null && data.length() > 0) {
                                val sections = mutableListOf<SectionData>()
                                for (i in 0 until data.length()) {
                                    // Non-object entries are dropped. Absent keys become 0 for
                                    // numeric fields and an empty string for text fields. momentId
                                    // is not read here.
                                    val jsonData = data.optJSONObject(i)
                                    if (jsonData != null) {
                                        sections.add(SectionData().apply {
                                            startTime = jsonData.optLong("startTime")
                                            endTime = jsonData.optLong("endTime")
                                            participation = jsonData.optString("participation")
                                            rewardDesc = jsonData.optString("rewardDesc")
                                            id = jsonData.optInt("id")
                                            state = jsonData.optInt("state")
                                            title = jsonData.optString("title")
                                        })
                                    }
                                }
                                // Appends in reverse of the response order: X, Y arrives as Y, X.
                                sections.reverse()
                                // Only entries of type 11 receive the sections, and each gets the
                                // same objects. Indices restart at 0 over the entry's full list,
                                // so 4 old plus 3 new sections gives the new ones 4, 5 and 6.
                                holder.columnAdapter.list?.forEach {
                                    if (it.type == 11) {
                                        it.sections.addAll(sections)
                                        it.sections.forEachIndexed { index, sectionData ->
                                            sectionData.index = index
                                        }
                                    }
                                }
                                // Publishes the updated list through the view model's data
                                // LiveData, and the safe calls skip this when the view model or
                                // data is null.
                                holder.columnAdapter.viewModel?.data?.postValue(holder.columnAdapter.list)
                                // Redraws the section adapter after the append.
                                holder.adapter.notifyDataSetChanged()
                            }
                        }
                        // Reset whether the request succeeded, failed or returned no sections, so
                        // reaching the end again can retry.
                        holder.moreLoading = false
                    }
                })
                // Sends the request through SceneCenter, and the callback above runs when it
                // finishes.
                SceneCenter.getInstance().doScene(requestScene)
            }
        }
    }
}
