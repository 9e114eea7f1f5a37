/*
 * A ViewPager that refuses edge-ward drags: on the first page it only takes a leftward drag past a
 * threshold, and on the last page only a rightward drag past it, so the pager never tries to move
 * beyond its ends. Both onInterceptTouchEvent and onTouchEvent apply the same check from a shared
 * start X recorded on ACTION_DOWN, and setSwipeEnabled(false) makes both return false for every
 * event. With a single page, the first and last page are the same, so every move is refused.
 */
package com.tencent.gamehelper.ui.asset.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * 禁止滑动到两侧的Vpager
 */
public class NoDragViewPager extends ViewPager {

    public NoDragViewPager(@NonNull Context context) {
        super(context);
    }

    public NoDragViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Set on ACTION_DOWN by whichever of the two touch methods sees the down event first; each
     * move is measured from it.
     */
    private float mStartX;

    //阈值
    private static final float SWIPE_THRESHOLD_DP = 10;
    // 标志位控制是否允许滑动
    private boolean mSwipeEnabled = true;

    public void setSwipeEnabled(boolean enabled) {
        mSwipeEnabled = enabled;
    }

    // ViewPager 禁止滑动 判断
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When swiping is disabled, the pager neither intercepts nor consumes any touch, so
        // children and parents receive the gesture.
        if (!mSwipeEnabled) return false;

        int action = ev.getAction();
        float x = ev.getX();
        if (action == MotionEvent.ACTION_DOWN) {
            mStartX = x;
        } else if (action == MotionEvent.ACTION_MOVE) {
            // 判断ViewPager位置，如果是第一个只允许向左划，如果是最后一个只允许向右划
            if (getAdapter() == null || getAdapter().getCount() <= 0) {
                // With no adapter or no pages there are no edges to guard, so the default
                // ViewPager handling applies.
                return super.onInterceptTouchEvent(ev);
            }
            int currentItem = getCurrentItem();
            int count = getAdapter().getCount() - 1;
            float displacementX = ev.getX() - mStartX;
            // The threshold is converted from dp to pixels; at density 3.0 it is 30 px.
            float swipeThreshold = SWIPE_THRESHOLD_DP * getContext().getResources().getDisplayMetrics().density;
            // Example at density 3.0: on page 0, a drag of +50 px (right) or -20 px is refused and
            // only less than -30 px passes; on the last page, only more than +30 px passes.
            if ((currentItem == 0 && displacementX > -swipeThreshold) || (currentItem == count && displacementX < swipeThreshold)) {
                return false;
            }
        }

        return super.onInterceptTouchEvent(ev);
    }
    // ViewPager 禁止滑动 判断
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSwipeEnabled) return false;

        int action = ev.getAction();
        float x = ev.getX();
        if (action == MotionEvent.ACTION_DOWN) {
            mStartX = x;
        } else if (action == MotionEvent.ACTION_MOVE) {
            // 判断ViewPager位置，如果是第一个只允许向左划，如果是最后一个只允许向右划
            if (getAdapter() == null || getAdapter().getCount() <= 0) {
                return super.onTouchEvent(ev);
            }
            int currentItem = getCurrentItem();
            int count = getAdapter().getCount() - 1;
            float displacementX = ev.getX() - mStartX;
            float swipeThreshold = SWIPE_THRESHOLD_DP * getContext().getResources().getDisplayMetrics().density;
            if ((currentItem == 0 && displacementX > -swipeThreshold) || (currentItem == count && displacementX < swipeThreshold)) {
                // Returning false leaves the move unconsumed, so the pager does not scroll toward
                // the missing neighbor.
                return false;
            }
        }

        return super.onTouchEvent(ev);
    }

}
