/*
 * Computes spacing for each item in a grid RecyclerView. Single-span cells share the horizontal
 * gap evenly and get a top gap, while multi-span rows such as headers get no offsets. The top gap
 * is skipped for a cell whose preceding spanCount positions include a multi-span item, so the
 * first row under a header sits flush against it.
 */
package com.tencent.gamehelper.ui.asset.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GameDepotItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public GameDepotItemDecoration(int space) {
        this.space = space;
    }

    // True if one of the previous spanCount positions spans more than one column (a header).
    private boolean isUnderHeader(GridLayoutManager.SpanSizeLookup spanSizeLookup, int spanCount, int position) {
        // Looks back at most spanCount positions and stops at the start of the list, so position 0
        // finds nothing and returns false.
        for (int i = 1; i <= spanCount && position - i >= 0; ++i) {
            if (spanSizeLookup.getSpanSize(position - i) > 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Any other layout manager keeps the offsets set by super.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            int spanSize = spanSizeLookup.getSpanSize(position);
            int spanCount = gridLayoutManager.getSpanCount();
            int spanIndex = spanSizeLookup.getSpanIndex(position, spanCount);
            if (spanSize == 1) {
                // With space 30 and spanCount 3, column 0 gets left 0 and right 20, column 1 gets
                // left 10 and right 10, and column 2 gets left 20 and right 0, so the outer edges
                // stay flush and every inner gap adds up to 30.
                outRect.left = space * spanIndex / spanCount;
                outRect.right = space - (spanIndex + 1) * space / spanCount;
                if (!isUnderHeader(spanSizeLookup, spanCount, position)) {
                    outRect.top = space;
                }
            }
            else {
                outRect.set(0, 0, 0, 0);
            }
        }
    }

}
