/*
 * Keeps a touch that lands while a fling is still running from moving the app bar until that
 * nested scroll stops. The fling callbacks and non-touch pre-scrolls set mIsFlinging. Each
 * intercepted touch copies it into mShouldBlockNestedScroll, which makes the pre-scroll and scroll
 * overrides skip super, and onStopNestedScroll clears both flags.
 */
package com.tencent.gamehelper.ui.contest.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

/**
 * 触摸时若仍在惯性滑动，则屏蔽后续的嵌套滚动，直到嵌套滚动结束
 */
public final class FlingAppBarLayoutBehavior extends AppBarLayout.Behavior
{
    /**
     * Latched from mIsFlinging at touch time and held until the nested scroll stops.
     */
    private boolean mShouldBlockNestedScroll;
    private boolean mIsFlinging;

    public FlingAppBarLayoutBehavior() {
        super();
    }

    public FlingAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev)
    {
        // Every intercepted touch event refreshes the latch, so a touch that arrives while no
        // fling is recorded clears the block.
        mShouldBlockNestedScroll = mIsFlinging;
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public boolean onNestedFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child,
                                 @NonNull View target, float velocityX, float velocityY, boolean consumed)
    {
        mIsFlinging = true;
        return super.onNestedFling(coordinatorLayout, child, target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout child,
                                    @NonNull View target, float velocityX, float velocityY)
    {
        mIsFlinging = true;
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type)
    {
        // TYPE_NON_TOUCH scrolls come from a fling, not a finger, so they also mark the fling as
        // running.
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            mIsFlinging = true;
        }

        // While blocked nothing reaches super and the consumed array stays as the caller passed
        // it, so the app bar does not move.
        if (!mShouldBlockNestedScroll) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        }
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type)
    {
        if (!mShouldBlockNestedScroll) {
            super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int type)
    {
        super.onStopNestedScroll(coordinatorLayout, child, target, type);

        // Reset after super so the next gesture starts unblocked.
        mIsFlinging = false;
        mShouldBlockNestedScroll = false;
    }
}
