/*
 * Gives feed list rows of certain adapter view types a strip of space below them, and paints that
 * strip as a divider. getItemOffsets reserves the height and onDrawOver fills it. Both use the
 * same three type checks, so a type added to a check is both spaced and drawn. Type 7 gets the
 * bold size and mNavPaint; the other matched types get the thin size and mPaint.
 */
package com.tencent.gamehelper.ui.moment2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.R;

public class FeedSingleDividerItemDecoration extends RecyclerView.ItemDecoration {
    private Paint mPaint = new Paint();
    private Paint mNavPaint;
    private int dividerSize;
    private int navDividerSize;

    public FeedSingleDividerItemDecoration(Context context) {
        mPaint.setColor(ContextCompat.getColor(context, R.color.c7));

        mNavPaint = new Paint();
        mNavPaint.setColor(ContextCompat.getColor(context, R.color.feed_nav_divider));
        dividerSize = context.getResources().getDimensionPixelSize(R.dimen.feed_divider);
        navDividerSize = context.getResources().getDimensionPixelSize(R.dimen.feed_bold_divider);
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        // Only the bottom offset is set. Items whose type matches no check keep the default empty
        // rect and sit flush against the next row.
        final int rvPosition = recyclerView.getChildAdapterPosition(view);
        final int itemViewType = recyclerView.getAdapter().getItemViewType(rvPosition);

        if (isDivider(itemViewType)) {
            rect.set(0, 0, 0, dividerSize);
        } else if (isFeedDivider(itemViewType)) {
            rect.set(0, 0, 0, navDividerSize);
        } else if (isNavDivider(itemViewType)) {
            rect.set(0, 0, 0, dividerSize);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Left and right follow the list's padding, so dividers span the content width rather than
        // the full view width.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        // 要画的分割线上面的view的个数
        int childCount = parent.getChildCount();
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        // Children are paired with adapter positions by order: child i is taken to be position
        // first + i, and the loop stops after count children. With first 4 and last 6, count is 3
        // and children 0 to 2 map to positions 4 to 6.
        int count = last - first + 1;

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (i >= count) {
                break;
            }

            int rvPosition = first + i;
            int itemViewType = parent.getAdapter().getItemViewType(rvPosition);

            if (isDivider(itemViewType)) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The divider starts just below the child's bottom margin and includes its
                // translation, so it moves with a row that is being animated. For example, bottom
                // 300, margin 8, translation 0 and dividerSize 2 give a rectangle from 308 to 310.
                int top = child.getBottom() + params.bottomMargin + Math.round(ViewCompat.getTranslationY(child));
                int bottom = top + dividerSize;
                c.drawRect(left, top, right, bottom, mPaint);
            } else if (isFeedDivider(itemViewType)) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int top = child.getBottom() + params.bottomMargin + Math.round(ViewCompat.getTranslationY(child));
                int bottom = top + navDividerSize;
                c.drawRect(left, top, right, bottom, mNavPaint);
            } else if (isNavDivider(itemViewType)) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                int top = child.getBottom() + params.bottomMargin + Math.round(ViewCompat.getTranslationY(child));
                int bottom = top + dividerSize;
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }

    /**
     * Types that get the thin divider drawn with mPaint's colour.
     */
    private boolean isDivider(int type) {
        return type == 10 || type == 11 || type == 12 || type == -1 || type == 13;
    }

    private boolean isFeedDivider(int type) {
        return type == 7;
    }

    private boolean isNavDivider(int type) {
        return type == 8;
    }
}
