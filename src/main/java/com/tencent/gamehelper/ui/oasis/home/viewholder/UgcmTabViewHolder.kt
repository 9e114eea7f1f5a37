/*
 * Builds one row of a home-feed tab. The title and a second label both open WorkshopTogeActivity
 * for the row's bean, and a two-column grid shows the row's togoGame items through a fresh
 * OasisHomeTogeGameCardAdapter. The grid's layout manager is created once per recycled view, while
 * the adapter is rebuilt on every bind.
 */
package com.tencent.gamehelper.ui.oasis.home.viewholder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tencent.gamehelper.ui.oasis.R
import com.tencent.gamehelper.ui.oasis.home.adapter.OasisHomeTogeGameCardAdapter
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeBean
import com.tencent.gamehelper.ui.oasis.home.model.OasisItemBean
import com.tencent.gamehelper.ui.oasis.home.view.WorkshopTogeActivity
import com.tencent.gamehelper.ui.oasis.home.viewmodel.OasisHomeViewModel

class UgcmTabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val titleText: TextView = itemView.findViewById(R.id.tab_title)
    private val recommendText: TextView = itemView.findViewById(R.id.more_button)
    private val recyclerView: RecyclerView = itemView.findViewById(R.id.content_recycler)

    fun bind(item: OasisHomeBean, viewModel: OasisHomeViewModel?) {
        titleText.text =  item.tabName
        titleText.setOnClickListener {
            WorkshopTogeActivity.launch(itemView.context, item)
        }
        recommendText.text = "推荐集合"
        recommendText.setOnClickListener {
            WorkshopTogeActivity.launch(itemView.context, item)
        }
        // A recycled holder keeps its RecyclerView and its manager, so this check stops a second
        // GridLayoutManager being set on each rebind.
        if (recyclerView.layoutManager == null){
            recyclerView.layoutManager = GridLayoutManager(itemView.context,2)
        }
        // A new adapter per bind means no cards from a previously bound bean stay visible.
        val adapter = OasisHomeTogeGameCardAdapter()
        adapter.setViewMoel(viewModel)
        // A missing togoGame or a null items list gives an empty list, so the grid shows no cards.
        val dataList = item.togoGame?.items ?: arrayListOf<OasisItemBean>()
        adapter.setData(dataList)
        recyclerView.adapter = adapter
    }
}
