/*
 * Holds a divider row in the home list; bind does nothing because the row carries no data.
 */
package com.tencent.gamehelper.ui.oasis.home.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeBean
import com.tencent.gamehelper.ui.oasis.home.viewmodel.OasisHomeViewModel

class DividerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(item: OasisHomeBean, viewModel: OasisHomeViewModel?) {
        // No binding needed for divider
    }
}
