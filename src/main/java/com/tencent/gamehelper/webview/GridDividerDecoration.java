package com.tencent.gamehelper.webview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider taken from a drawable (its intrinsic width between columns, its intrinsic height between
 * rows). With a GridLayoutManager its span count is used, with a plain LinearLayoutManager the
 * items form one line and the divider sits between neighbours; otherwise spanCount columns are
 * assumed. No divider after the last column or below the last row.
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {
    private final Drawable mDivider;
    private final int mSpanCount;

    public GridDividerDecoration(Context context, int spanCount, int dividerResId) {
        mDivider = ContextCompat.getDrawable(context, dividerResId);
        mSpanCount = Math.max(1, spanCount);
    }

    private int dividerWidth() {
        return mDivider != null ? Math.max(0, mDivider.getIntrinsicWidth()) : 0;
    }

    private int dividerHeight() {
        return mDivider != null ? Math.max(0, mDivider.getIntrinsicHeight()) : 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() != null ? parent.getAdapter().getItemCount() : 0;
        if (position < 0) {
            return;
        }
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        if (lm instanceof LinearLayoutManager && !(lm instanceof GridLayoutManager)) {
            if (position < count - 1) {
                if (((LinearLayoutManager) lm).getOrientation() == RecyclerView.HORIZONTAL) {
                    outRect.set(0, 0, dividerWidth(), 0);
                } else {
                    outRect.set(0, 0, 0, dividerHeight());
                }
            }
            return;
        }
        int spanCount = lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : mSpanCount;
        boolean lastColumn = (position + 1) % spanCount == 0;
        int rows = (count + spanCount - 1) / spanCount;
        boolean lastRow = position / spanCount >= rows - 1;
        outRect.set(0, 0, lastColumn ? 0 : dividerWidth(), lastRow ? 0 : dividerHeight());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        Rect offsets = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            offsets.setEmpty();
            getItemOffsets(offsets, child, parent, state);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (offsets.right > 0) {
                int left = child.getRight() + params.rightMargin;
                mDivider.setBounds(left, child.getTop(), left + offsets.right, child.getBottom());
                mDivider.draw(c);
            }
            if (offsets.bottom > 0) {
                int top = child.getBottom() + params.bottomMargin;
                mDivider.setBounds(child.getLeft(), top, child.getRight() + offsets.right, top + offsets.bottom);
                mDivider.draw(c);
            }
        }
    }
}
