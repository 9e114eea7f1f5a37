/*
 * Item spacing for the tag lists. Under a LinearLayoutManager each item gets rowMargin above and
 * below and columnMargin on its right, and the first item also gets one on its left. Under a
 * FlexboxLayoutManager each item gets rowMargin on top and columnMargin on its right, plus a left
 * columnMargin only when it starts a flex line. Any other layout manager falls back to the default
 * offsets.
 */
package com.tencent.gamehelper.live;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexLine;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.List;

public class LiveItemDecoration extends RecyclerView.ItemDecoration {

    private final int rowMargin;
    private final int columnMargin;

    public LiveItemDecoration(int rowMargin, int columnMargin) {
        this.rowMargin = rowMargin;
        this.columnMargin = columnMargin;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            outRect.top = rowMargin;
            outRect.bottom = rowMargin;
            if (position == 0) {
                outRect.left = columnMargin;
            }
            outRect.right = columnMargin;
        } else if (parent.getLayoutManager() instanceof FlexboxLayoutManager) {
            // Finds the first index of the flex line holding this position, so each wrapped line
            // starts with the same left gap.
            int lineStartIndex = getLineStartIndex((FlexboxLayoutManager) parent.getLayoutManager(), position);
            outRect.top = rowMargin;
            if (position == lineStartIndex) {
                outRect.left = columnMargin;
            }
            outRect.right = columnMargin;
        } else {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }

    @SuppressWarnings("WeakerAccess")
    private int getLineStartIndex(FlexboxLayoutManager manager, int position) {
        List<FlexLine> flexLines = manager.getFlexLinesInternal();
        // Before the first flexbox layout there are no lines, so only position 0 is treated as a
        // line start.
        if (flexLines.isEmpty()) {
            return 0;
        }
        for (int i = 0, size = flexLines.size(); i < size; i++) {
            FlexLine flexLine = flexLines.get(i);
            int startIndex = flexLine.getFirstIndex();
            int itemCount = flexLine.getItemCount();
            // Example: with lines covering 0–3 and 4–6, position 5 returns 4. Position 7 is in no
            // line yet, so the last-line branch returns 4 + 3 = 7, which treats it as the start of
            // a new line.
            boolean contains = position >= startIndex && position < startIndex + itemCount;
            if (contains) {
                return startIndex;
            } else if (i == size - 1) {
                return startIndex + itemCount;
            }
        }
        return 0;
    }
}
