/*
 * Shows an item's ugcmTabs as a vertical list through OasisHomeTogeListAdapter. The first tab's
 * show_type decides the selection: 100 or 101 keeps every tab with either of those types, and any
 * other type keeps only the first tab. The kept tabs have their title hidden and go to a new
 * adapter on each bind. A null or empty list removes the adapter entirely.
 */
package com.tencent.gamehelper.ui.oasis.home.viewholder

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.gamehelper.ui.oasis.R
import com.tencent.gamehelper.ui.oasis.home.adapter.OasisHomeTogeListAdapter
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeBean
import com.tencent.gamehelper.ui.oasis.home.net.OasisHomeListTogeResponse
import com.tencent.gamehelper.ui.oasis.home.viewmodel.OasisHomeViewModel

class UgcmTabContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val recyclerView: RecyclerView = itemView.findViewById(R.id.content_recycler)

    fun bind(item: OasisHomeBean, viewModel: OasisHomeViewModel?) {
        //初始化RecyclerView
        if (recyclerView.layoutManager == null) {
            // Set only when missing, since the holder is reused for other items.
            recyclerView.layoutManager = LinearLayoutManager(itemView.context)
        }
        // Null or empty ugcmTabs clears the adapter.
        item.ugcmTabs?.takeIf { it.isNotEmpty() }?.let {
            val typeList = listOf(100, 101)
            val showList: List<OasisHomeListTogeResponse.TabInfo> =
                if (typeList.contains(it.first().show_type)) {
                    ArrayList<OasisHomeListTogeResponse.TabInfo>().apply {
                        it.forEach { tab ->
                            if (typeList.contains(tab.show_type))
                                add(tab)
                        }
                    }
                } else {
                    listOf(it.first())
                }
            // This changes the tab objects held by the item itself, so showTitle stays false in
            // item.ugcmTabs after binding.
            showList.forEach { tab -> tab.showTitle = false }
            // A new adapter per bind, given the view model before its data.
            val adapter = OasisHomeTogeListAdapter()
            adapter.setViewMoel(viewModel)
            adapter.setData(showList)
            recyclerView.adapter = adapter
        } ?: run { recyclerView.adapter = null }


    }
}
