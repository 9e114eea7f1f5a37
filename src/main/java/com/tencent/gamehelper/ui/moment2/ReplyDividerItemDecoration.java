/*
 * Draws a divider in one fixed colour under each visible RecyclerView row, painted over the rows
 * in onDrawOver. A row's adapter position is its child index plus the first visible position, and
 * isBoldDivider on that position chooses thickness and inset. As written it returns false, so
 * every divider has the feed_divider height and is inset on both sides.
 */
package com.tencent.gamehelper.ui.moment2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.c.b;
import com.tencent.gamehelper.R;

public class ReplyDividerItemDecoration extends RecyclerView.ItemDecoration {
    private Paint mPaint;
    private int mDividerSize;
    private int mBoldDividerSize;

    public ReplyDividerItemDecoration(Context context) {
        mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#F5F2EB"));
        mDividerSize = context.getResources().getDimensionPixelSize(R.dimen.feed_divider);
        mBoldDividerSize = context.getResources().getDimensionPixelSize(R.dimen.feed_bold_divider);
    }

    private boolean isBoldDivider(RecyclerView recyclerView, int index) {
        return false;
    }

    private boolean isBoldDivider(RecyclerView recyclerView, View childView) {
        int index = recyclerView.getChildAdapterPosition(childView);
        return index == 0;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();

        // Casting here means the list must use a LinearLayoutManager, or drawing throws
        // ClassCastException.
        int mCurrentFirstVisPos = ((LinearLayoutManager)(parent.getLayoutManager())).findFirstVisibleItemPosition();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            int curposition = i + mCurrentFirstVisPos;
            int mCurrentDividerSize = isBoldDivider(parent, curposition) ? mBoldDividerSize : mDividerSize;
            // Adding bottomMargin and the row's translationY keeps the line under the row while
            // the row is moved or animated.
            final int top = child.getBottom() + params.bottomMargin + Math.round(ViewCompat.getTranslationY(child));
            final int bottom = top + mCurrentDividerSize;

            if (!isBoldDivider(parent, curposition)) {
                // Inset form, using b.d(67) as the offset from the left padding and b.d(14) as the
                // offset from the right edge.
                c.drawRect(left + b.d(67), top, right - b.d(14), bottom, mPaint);
            } else {
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }
}
