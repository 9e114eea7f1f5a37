/*
 * Spaces the cells of a RecyclerView laid out by a GridLayoutManager: each horizontal gap of space
 * is split as space/2 on both neighbouring sides with no padding on the outer edges, and every row
 * after the first gets space above it. Offsets come only from the adapter position modulo the span
 * count, so each item is treated as filling one cell.
 */
package com.tencent.tga.liveplugin.base.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecycleGridDivider extends RecyclerView.ItemDecoration {
    private int color;
    private int space;
    private Paint mPaint;

    public RecycleGridDivider() {
        this(1);
    }

    public RecycleGridDivider(int space) {
        this(space, 0);
    }

    /**
     * The colour and space also configure a fill paint whose stroke width is the space.
     */
    public RecycleGridDivider(int space, int color) {
        this.space = space;
        this.color = color;
        initPaint();
    }

    private void initPaint() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(space);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // Any other layout manager fails this cast with a ClassCastException.
        GridLayoutManager gridLayoutManager = (GridLayoutManager) lm;

        int childCount = parent.getChildCount();

        int spanCount = gridLayoutManager.getSpanCount();


        // Integer division: a space of 9 gives an offset of 4, so the visible gap between columns
        // is 8.
        int offset = space / 2;

        int itemNum = parent.getChildAdapterPosition(view);
        // Example with space 10 and 3 spans: items 0, 1 and 2 get right 5, both sides 5, and left
        // 5; item 4 gets left 5, top 10 and right 5. With a single span, every item counts as the
        // first column and gets only a right offset.
        if (itemNum < spanCount) {
            //第一行
            if (itemNum % spanCount == 0) {
                //第一列
                outRect.set(0, 0, offset, 0);
            } else if (itemNum % spanCount == spanCount - 1) {
                //最后一列
                outRect.set(offset, 0, 0, 0);
            } else {
                //中间列
                outRect.set(offset, 0, offset, 0);
            }
        } else {

            // Later rows repeat the first row's column rules, adding space as the top offset.
            if (itemNum % spanCount == 0) {
                outRect.set(0, space, offset, 0);
            } else if (itemNum % spanCount == spanCount - 1) {
                //最后一列
                outRect.set(offset, space, 0, 0);
            } else {
                //中间列
                outRect.set(offset, space, offset, 0);
            }
        }
    }
}
