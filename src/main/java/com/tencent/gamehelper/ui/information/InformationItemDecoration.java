/*
 * Sets spacing for items in a GridLayoutManager list; any other layout manager gets only the
 * default offsets from the superclass. Single-span items get the full space on the edge of their
 * span index and half the space toward the other side. Items spanning more than one column get the
 * full space on both sides, and every item gets the full space below.
 */
package com.tencent.gamehelper.ui.information;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class InformationItemDecoration extends RecyclerView.ItemDecoration {
    private int mSpace;
    private int mHalfSpace;

    public InformationItemDecoration(int space) {
        this.mSpace = space;
        // Integer division: a space of 15 gives a half space of 7.
        this.mHalfSpace = space / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = parent.getChildAdapterPosition(view);
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (!(manager instanceof GridLayoutManager)) {
            return;
        }
        GridLayoutManager layoutManager = (GridLayoutManager) manager;
        GridLayoutManager.SpanSizeLookup spanSizeLookup = layoutManager.getSpanSizeLookup();
        int spanSize = spanSizeLookup.getSpanSize(pos);
        int column = spanSizeLookup.getSpanIndex(pos, layoutManager.getSpanCount());
        // Any span index other than 0 takes the right-edge layout. In a two-column grid with space
        // 20, the left cell gets 20 and 10, the right cell 10 and 20, so the gap between them is
        // also 20.
        if (spanSize == 1) {
            if(column == 0){
                outRect.left = mSpace;
                outRect.right = mHalfSpace;
            }else {
                outRect.left = mHalfSpace;
                outRect.right = mSpace;
            }
        } else {
            outRect.left = outRect.right = mSpace;
        }
        outRect.bottom = mSpace;
    }
}
