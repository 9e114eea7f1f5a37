/*
 * Draws a divider after each RecyclerView item, along the bottom edge in vertical lists or the
 * right edge in horizontal ones, optionally skipping the item at adapter position 0.
 * getItemOffsets reserves the divider's intrinsic height or width on that edge, and onDraw paints
 * the drawable into the reserved gap. Nothing is reserved or drawn until setDrawable is called.
 */
package com.tencent.gamehelper.ui.moment2.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class FeedDividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    private final Rect mBounds = new Rect();
    private Drawable mDivider;
    private int mOrientation;

    /**
     * When true, both the offset and the drawing are skipped for the child at adapter position 0.
     */
    private boolean mSkipFirstItemDivider = false;

    public FeedDividerItemDecoration(
            @NonNull Context context,
            int orientation
    ) {
        this.setOrientation(orientation);
    }

    private void drawHorizontal(
            @NonNull Canvas canvas,
            @NonNull RecyclerView parent
    ) {
        canvas.save();
        final int top;
        final int bottom;
        // With clipToPadding set, dividers are clipped to the padded area and span only between
        // the top and bottom padding; otherwise they span the full height.
        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            canvas.clipRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }

        final int childCount = parent.getChildCount();
        for (int idx = 0; idx < childCount; ++idx) {
            final View child = parent.getChildAt(idx);
            if (!this.shouldSkip(parent, child)) {
                parent.getDecoratedBoundsWithMargins(child, this.mBounds);
                // The right edge follows the item's decorated right edge plus its rounded
                // translation, so dividers move with animating items: a right edge of 300 with
                // translation 4.6 gives 305.
                final int right = mBounds.right + Math.round(child.getTranslationX());
                // The divider fills the last intrinsic-width pixels of the gap reserved by
                // getItemOffsets.
                final int left = right - this.mDivider.getIntrinsicWidth();
                this.mDivider.setBounds(left, top, right, bottom);
                this.mDivider.draw(canvas);
            }
        }
        canvas.restore();
    }

    private void drawVertical(
            @NonNull Canvas canvas,
            @NonNull RecyclerView parent
    ) {
        canvas.save();
        final int left;
        final int right;
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            canvas.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }

        final int childCount = parent.getChildCount();
        for (int idx = 0; idx < childCount; ++idx) {
            final View child = parent.getChildAt(idx);
            if (!shouldSkip(parent, child)) {
                parent.getDecoratedBoundsWithMargins(child, this.mBounds);
                // As in the horizontal case: a 2-pixel-high divider under a bottom edge of 500 is
                // drawn from 498 to 500.
                final int bottom = this.mBounds.bottom + Math.round(child.getTranslationY());
                final int top = bottom - this.mDivider.getIntrinsicHeight();
                this.mDivider.setBounds(left, top, right, bottom);
                this.mDivider.draw(canvas);
            }
        }
        canvas.restore();
    }

    private boolean shouldSkip(RecyclerView parent, View child) {
        // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for views not bound to the
        // adapter, so those views are never skipped.
        return this.mSkipFirstItemDivider && parent.getChildAdapterPosition(child) == 0;
    }

    @Override
    public void getItemOffsets(
            @NonNull Rect outRect,
            @NonNull View view,
            @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state
    ) {
        if (mDivider != null && !shouldSkip(parent, view)) {
            // Only the bottom or right inset is set, matching the edge where onDraw paints.
            if (mOrientation == VERTICAL) {
                outRect.set(0, 0, 0, this.mDivider.getIntrinsicHeight());
            } else {
                outRect.set(0, 0, this.mDivider.getIntrinsicWidth(), 0);
            }
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    public boolean isSkipFirstItemDivider() {
        return mSkipFirstItemDivider;
    }

    @Override
    public void onDraw(
            @NonNull Canvas c,
            @NonNull RecyclerView parent,
            @NonNull RecyclerView.State state
    ) {
        // Returns early with no layout manager or no drawable, just as getItemOffsets reserves
        // nothing without a drawable.
        if (parent.getLayoutManager() == null || this.mDivider == null) {
            return;
        }
        if (mOrientation == VERTICAL) {
            this.drawVertical(c, parent);
        } else {
            this.drawHorizontal(c, parent);
        }
    }

    public void setDrawable(@NonNull Drawable drawable) {
        this.mDivider = drawable;
    }

    public void setOrientation(int orientation) {
        // Any value other than HORIZONTAL or VERTICAL throws before the field changes; since the
        // constructor calls this method, a bad value fails construction.
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        }
        this.mOrientation = orientation;
    }

    public void setSkipFirstItemDivider(boolean skip) {
        mSkipFirstItemDivider = skip;
    }
}
