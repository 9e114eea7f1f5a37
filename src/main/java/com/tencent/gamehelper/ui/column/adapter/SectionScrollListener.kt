/*
 * Loads more topic sections when a horizontal section list is scrolled to its end. onScrolled acts
 * only on rightward scrolls that reach the last item, and the holder's moreLoading flag allows
 * only one request at a time. The request is a ColumnTopicSectionsScene keyed on the column id and
 * the startTime of the last visible section. Its callback parses the returned array, reverses it,
 * and appends it to the sections of every adapter list entry of type 1, 2 or 99. It then renumbers
 * their indices, redraws the section adapter and clears moreLoading.
 */
package com.tencent.gamehelper.ui.column.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.gamehelper.netscene.ColumnTopicSectionsScene
import com.tencent.gamehelper.ui.column.common.SectionData
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback
import com.tencent.gamehelper_foundation.netscene.SceneCenter
import org.json.JSONObject

class SectionScrollListener(private val holder: ColumnAdapter.SectionViewHolder) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        // The cast requires the section RecyclerView to use a LinearLayoutManager.
        // findLastVisibleItemPosition gives -1 when no item is visible.
        val lastVisibleItem = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
        // Only rightward scrolls with a positive dx can start paging, so leftward or purely
        // vertical scrolls do nothing.
        if (dx > 0) {
            // Passes once the last position is visible: with 5 items, last visible index 4 meets
            // 4. With an empty adapter, -1 meets -1, but the getOrNull(-1) below then returns null
            // and exits.
            if (lastVisibleItem >= recyclerView.adapter!!.itemCount - 1) {
                //已经加载出最后一个Item
                if (holder.moreLoading) {
                    // A request is already in flight, so further scroll events at the end are
                    // ignored until its callback clears the flag.
                    return
                }
                // The last visible section supplies the startTime anchor. Exits if the adapter or
                // that position has no data.
                val sectionData = holder.adapter?.getData()?.getOrNull(lastVisibleItem) ?: return
                // Raised before the request is sent, so scroll events that arrive while it is
                // pending hit the guard above.
                holder.moreLoading = true

                // A missing or non-numeric columnId falls back to 999.
                val requestScene = ColumnTopicSectionsScene(holder.columnAdapter.columnId?.toIntOrNull() ?: 999, sectionData.startTime)
                requestScene.setCallback(object : INetSceneCallback {
                    override fun onNetEnd(errCode: Int, errSubCode: Int, errMsg: String?, responseData: JSONObject, scene: Any?) {
                        // Parsing happens only when both codes are zero. Any other result just
                        // resets moreLoading below.
                        if (errCode == 0 && errSubCode == 0) {
                            val data = responseData.optJSONArray("data")
                            if (data != null && data.length() > 0) {
                                val sections = mutableListOf<SectionData>()
                                for (i in 0 until data.length()) {
                                    // Entries that are not objects are skipped. Missing fields
                                    // take the opt defaults: 0 for numbers and an empty string for
                                    // text.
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
                                            momentId = jsonData.optInt("momentId")
                                        })
                                    }
                                }
                                // Reverses the order received before appending. A response of A,
                                // B, C is added as C, B, A.
                                sections.reverse()
                                // The same SectionData objects are added to each matching entry.
                                // Indices are then rewritten from 0 over that entry's whole list,
                                // so with 3 existing and 2 new sections, the new ones get 3 and 4.
                                holder.columnAdapter.list?.forEach {
                                    if (it.type == 1 || it.type == 2 || it.type == 99) {
                                        it.sections.addAll(sections)
                                        it.sections.forEachIndexed { index, sectionData ->
                                            sectionData.index = index
                                        }
                                    }
                                }
                                // Redraws the whole section list after the append.
                                holder.adapter.notifyDataSetChanged()
                            }
                        }
                        // Cleared on every outcome, including errors and empty arrays, so a later
                        // scroll to the end can ask again.
                        holder.moreLoading = false
                    }
                })
                // The request is handed to SceneCenter, and moreLoading stays set until the
                // callback above runs.
                SceneCenter.getInstance().doScene(requestScene)
            }
        }
    }
}
