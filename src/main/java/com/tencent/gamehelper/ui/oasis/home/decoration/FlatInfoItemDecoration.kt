/*
 * Adds horizontal and bottom spacing only to items whose view type is 9, 10, 11 or 13, and only
 * when the RecyclerView uses a GridLayoutManager. Other items and layouts keep zero offsets.
 * Column placement comes from the grid's spanSizeLookup.
 */
package com.tencent.gamehelper.ui.oasis.home.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

class FlatInfoItemDecoration(
    private val screenMargin: Int,      // 两侧屏幕边距
    private val itemGap: Int            // 间隔
) : RecyclerView.ItemDecoration() {
    /**
     * Uses integer division, so itemGap 15 gives halfGap 7 and two neighbouring columns sit 14
     * apart.
     */
    private val halfGap = itemGap / 2
    // 需要加间距的资讯类 viewType
    private val infoViewTypes = setOf(9, 10, 11, 13)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val holder = parent.getChildViewHolder(view) ?: return
        val viewType = holder.itemViewType
        if (!infoViewTypes.contains(viewType)) return

        val layoutManager = parent.layoutManager
        if (layoutManager is GridLayoutManager) {
            val spanSizeLookup = layoutManager.spanSizeLookup
            val position = parent.getChildAdapterPosition(view)

            // 使用 spanSizeLookup 获取真实布局信息
            val spanSize = spanSizeLookup.getSpanSize(position)   // 跨几列
            val column = spanSizeLookup.getSpanIndex(position, layoutManager.spanCount)  // 取得当前列

            // Any item spanning more than one column gets the screen margin on both sides.
            if (spanSize != 1) {
                // 跨列满宽，直接两边边距
                outRect.left = screenMargin
                outRect.right = screenMargin
            } else {
                // 表示占一列，按左右列分配 gap
                when (column) {
                    0 -> { // 左列
                        outRect.left = screenMargin
                        outRect.right = halfGap
                    }
                    else -> { // 右列
                        outRect.left = halfGap
                        outRect.right = screenMargin
                    }
                }
            }

            // 都加底部间距
            outRect.bottom = itemGap
        }
    }
}
