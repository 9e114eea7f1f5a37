/*
 * Spaces the content grid. Single-column cells get horizontal offsets that split the gap evenly
 * between columns, plus a top gap unless they are in the first row under a full-width header.
 * Full-width rows get no offsets.
 */
package com.tencent.gamehelper.ui.asset.view;

import android.graphics.Rect;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class GameDepotItemDecoration extends RecyclerView.ItemDecoration {
    private int mSpace;

    public GameDepotItemDecoration(int space) {
        mSpace = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int itemPosition = parent.getChildAdapterPosition(view);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup lookUp = manager.getSpanSizeLookup();
            // 占用几个Span
            int spanSize = lookUp.getSpanSize(itemPosition);
            // 总列数
            int spanCount = manager.getSpanCount();
            // 当前 item 在那一列
            int spanIndex = lookUp.getSpanIndex(itemPosition, spanCount);
            if (spanSize == 1) {
                // 左边的占比
                outRect.left = spanIndex * mSpace / spanCount;
                // 右边的占比
                outRect.right = mSpace - ((spanIndex + 1) * mSpace / spanCount);
                // 不紧挨在头部下方的 item 顶部留出间距
                if (!isUnderHeader(lookUp, spanCount, itemPosition)) {
                    outRect.top = mSpace;
                }
            } else {
                outRect.set(0, 0, 0, 0);
            }
        }

    }

    // 判断当前Item上面是不是head
    private boolean isUnderHeader(GridLayoutManager.SpanSizeLookup lookUp, int spanCount, int position) {
        // Looks back at most one row's width. A full-width item found there means the cell is in
        // the first row under a header. Reaching the start of the list first counts as not under a
        // header.
        for (int i = 1; i <= spanCount; i++) {
            if (position - i < 0) {
                return false;
            }
            if (lookUp.getSpanSize(position - i) > 1) {
                return true;
            }
        }
        return false;
    }
}
