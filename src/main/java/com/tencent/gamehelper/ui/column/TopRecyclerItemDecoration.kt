/*
 * A RecyclerView item decoration that keeps the base-class offsets, so it adds no extra spacing
 * around any item.
 */
package com.tencent.gamehelper.ui.column

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

internal class TopRecyclerItemDecoration : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
            outRect: Rect, view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        parent.getChildAdapterPosition(view)
    }
}
