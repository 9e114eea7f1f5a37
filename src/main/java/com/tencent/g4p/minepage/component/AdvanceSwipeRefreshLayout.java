/*
 * A SwipeRefreshLayout that logs its touch interception and nested-scroll callbacks. It accepts
 * nested scrolls only on the vertical axis and halves the vertical distance it reports as consumed
 * before a nested child scrolls.
 */
package com.tencent.g4p.minepage.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class AdvanceSwipeRefreshLayout extends SwipeRefreshLayout {

    public AdvanceSwipeRefreshLayout(Context context) {
        super(context);
    }

    public AdvanceSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean b = super.onInterceptTouchEvent(ev);
        Log.e("rroe", "AdvanceSwipeRefreshLayout onInterceptTouchEvent ret  = " + b);
        return b;
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        Log.e("rroe", "AdvanceSwipeRefreshLayout onStartNestedScroll");
        // Accepts only when axes is exactly the vertical flag, so a start that also carries the
        // horizontal bit is refused.
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        Log.e("rroe", "AdvanceSwipeRefreshLayout onNestedPreScroll");
        super.onNestedPreScroll(target, dx, dy, consumed);
        // super has already applied its own pre-scroll, and only the amount reported back is
        // halved, so the child scrolls the rest. Example: if super consumes 30 of dy, the child
        // sees 15 consumed. Integer division truncates toward zero, so -7 becomes -3.
        consumed[1] = consumed[1]/2;
    }
}
