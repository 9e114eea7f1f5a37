/*
 * Binds a UGC tab section: a title from tabName, a fixed "推荐集合" label, and a two-column grid of
 * the item's newGame items. The label and an optional imageView4 view both open WorkshopActivity
 * with the item and the current channel id, or 0 when there is no view model. Each bind builds a
 * new card adapter, while the layout manager is created once per holder.
 */
package com.tencent.gamehelper.ui.oasis.home.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.gamehelper.ui.oasis.R
import com.tencent.gamehelper.ui.oasis.home.adapter.OasisHomeNewGameCardAdapter
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeBean
import com.tencent.gamehelper.ui.oasis.home.model.OasisItemBean
import com.tencent.gamehelper.ui.oasis.home.view.WorkshopActivity
import com.tencent.gamehelper.ui.oasis.home.viewmodel.OasisHomeViewModel

class UgcTabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val titleText: TextView = itemView.findViewById(R.id.tab_title)
    private val recommendText: TextView = itemView.findViewById(R.id.more_button)
    private val recyclerView: RecyclerView = itemView.findViewById(R.id.content_recycler)

    fun bind(item: OasisHomeBean, viewModel: OasisHomeViewModel?) {
        titleText.text = item.tabName
        recommendText.text = "推荐集合"
        //初始化RecyclerView
        if (recyclerView.layoutManager == null) {
            // A recycled holder already has its grid manager, so this check sets it only on the
            // first bind.
            recyclerView.layoutManager = GridLayoutManager(itemView.context, 2)
        }
        // A fresh adapter on every bind replaces the one left from the item this holder showed
        // before; the view model may be null here.
        val adapter = OasisHomeNewGameCardAdapter()
        adapter.setViewMoel(viewModel)
        // A missing newGame or missing items list shows an empty grid rather than failing.
        val itemList = item.newGame?.items ?: ArrayList<OasisItemBean>()
        adapter.setData(itemList)
        recyclerView.adapter = adapter

        // 推荐集合点击事件
        recommendText.setOnClickListener {
            WorkshopActivity.launch(
                itemView.context,
                item,
                viewModel?.currentChannelId ?: 0
            )
        }
        // UGC 工坊按钮点击事件
        itemView.findViewById<View>(R.id.imageView4)?.setOnClickListener {
            WorkshopActivity.launch(
                itemView.context,
                item,
                viewModel?.currentChannelId ?: 0
            )
        }
    }
}
