/*
 * Binds the header row of a UGC tab, showing the item's tabName as the title and a fixed "查看更多"
 * label. Both the label and an optional imageView4 view open WorkshopActivity with the item and
 * the current channel id. When the layout has no imageView4, the safe call skips wiring it.
 * Listeners are set again on every bind, so a recycled row opens the item it shows now.
 */
package com.tencent.gamehelper.ui.oasis.home.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.gamehelper.ui.oasis.R
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeBean
import com.tencent.gamehelper.ui.oasis.home.view.WorkshopActivity
import com.tencent.gamehelper.ui.oasis.home.viewmodel.OasisHomeViewModel

class UgcTabHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val titleText: TextView = itemView.findViewById(R.id.tab_title)
    private val moreButton: TextView = itemView.findViewById(R.id.more_button)

    fun bind(item: OasisHomeBean, viewModel: OasisHomeViewModel?) {
        titleText.text = item.tabName
        moreButton.text = "查看更多"
        // Without a view model the channel id passed is 0.
        moreButton.setOnClickListener {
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
