/*
 * Spaces grid items so each gap between columns equals itemSpace, with no outer margin, and
 * centers a partial last row. It expects a GridLayoutManager with spanCount columns.
 */
package com.tencent.gamehelper.ui.campbag.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CenteredItemDecoration extends RecyclerView.ItemDecoration {

    // recyclerview 的列数
    private final int spanCount;
    // 项目间预设的间隔
    private final int itemSpace;

    public CenteredItemDecoration(int spanCount, int itemSpace) {
        this.spanCount = spanCount;
        this.itemSpace = itemSpace;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        RecyclerView.LayoutManager lm = (GridLayoutManager) parent.getLayoutManager();

        int pos = parent.getChildAdapterPosition(view);
        int total = lm.getItemCount();
        int remainder = total % spanCount;
        int lastSize = total - remainder;

        int column = pos % spanCount;
        // 从左边起第几个 item
        outRect.left = column * itemSpace / spanCount;
        // With 3 columns and space 30, the columns get left/right offsets of 0/20, 10/10 and 20/0,
        // so each gap sums to 30.
        outRect.right = itemSpace - (column + 1) * itemSpace / spanCount;

        // 最后一行的处理
        if (pos >= lastSize) {
            int currentRemainder = (spanCount - (total - lastSize)) * (lm.getWidth() / spanCount) / 2;
            outRect.left += currentRemainder;
            outRect.right -= currentRemainder;
        }

        // Every row after the first gets itemSpace above it.
        if (pos >= spanCount) {
            outRect.top = itemSpace;
        }
    }
}
