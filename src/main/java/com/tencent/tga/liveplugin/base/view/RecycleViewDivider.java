package com.tencent.tga.liveplugin.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider between the items of a linear RecyclerView: a line of the given size and colour after
 * every item but the last, optionally inset at both ends.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {

    private final Context mContext;
    private final int mOrientation;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mDividerSize;
    private float mMarginStart;
    private float mMarginEnd;

    /** orientation is the list's: LinearLayoutManager.VERTICAL or HORIZONTAL. */
    public RecycleViewDivider(Context context, int orientation) {
        this(context, orientation, 1, 0);
    }

    /** dividerSize in px, dividerColor as an ARGB colour. */
    public RecycleViewDivider(Context context, int orientation, int dividerSize, int dividerColor) {
        mContext = context;
        mOrientation = orientation;
        mDividerSize = dividerSize;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(dividerColor);
    }

    /** Colour resource and size (px) of the divider. */
    public void setParam(int colorRes, int dividerSize) {
        setParam(colorRes, dividerSize, 0f, 0f);
    }

    /** Colour resource, size (px) and the insets at both ends of each line (px). */
    public void setParam(int colorRes, int dividerSize, float marginStart, float marginEnd) {
        mPaint.setColor(ContextCompat.getColor(mContext, colorRes));
        mDividerSize = dividerSize;
        mMarginStart = marginStart;
        mMarginEnd = marginEnd;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = state.getItemCount();
        if (position == RecyclerView.NO_POSITION || position >= count - 1) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, mDividerSize);
        } else {
            outRect.set(0, 0, mDividerSize, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mDividerSize <= 0) {
            return;
        }
        int count = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= count - 1) {
                continue;
            }
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                float top = child.getBottom() + lp.bottomMargin;
                c.drawRect(parent.getPaddingLeft() + mMarginStart, top,
                        parent.getWidth() - parent.getPaddingRight() - mMarginEnd, top + mDividerSize, mPaint);
            } else {
                float left = child.getRight() + lp.rightMargin;
                c.drawRect(left, parent.getPaddingTop() + mMarginStart,
                        left + mDividerSize, parent.getHeight() - parent.getPaddingBottom() - mMarginEnd, mPaint);
            }
        }
    }
}
