/*
 * Adds 4px left and top gaps in a three-column grid, leaving the first column and the first row
 * flush.
 */
package com.tencent.g4p.dazi.view.create

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PhotoSpaceDecoration : RecyclerView.ItemDecoration(){
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildLayoutPosition(view)
        outRect.left = 4
        outRect.top = 4
        // Position 3 is column 0 of row 1, so it gets only the top gap.
        if(position % 3 == 0){
            outRect.left = 0
        }
        if(position < 3){
            outRect.top = 0
        }
    }
}
