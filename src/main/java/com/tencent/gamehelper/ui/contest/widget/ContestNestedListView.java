/*
 * A ListView that acts as a nested-scrolling child so that an enclosing nested-scrolling parent
 * can take part in its scrolls. Every constructor calls init, which creates a
 * NestedScrollingChildHelper and turns nested scrolling on, and the NestedScrollingChild2 calls
 * that take a type are passed straight to that helper. The legacy single-argument
 * startNestedScroll notifies the helper and then also runs ListView's own handling. The two fling
 * dispatches go to the helper as well.
 */
package com.tencent.gamehelper.ui.contest.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingChild2;
import androidx.core.view.NestedScrollingChildHelper;

public class ContestNestedListView extends ListView implements NestedScrollingChild2 {

    /**
     * Runs in every constructor, so mChildHelper exists before any nested-scroll call. Enabling is
     * applied both to the view and to the helper that tracks the parent.
     */
    private void init()
    {
        mChildHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
        mChildHelper.setNestedScrollingEnabled(true);
    }

    public ContestNestedListView(Context context) {
        super(context);
        init();
    }

    public ContestNestedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContestNestedListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Assigned only in init and used by every nested-scroll override below.
     */
    private NestedScrollingChildHelper mChildHelper; //嵌套滑动子View的辅助类

    /**
     * type tells a touch-driven scroll (ViewCompat.TYPE_TOUCH) apart from a fling-driven one
     * (ViewCompat.TYPE_NON_TOUCH); the helper tracks a separate parent for each.
     */
    @Override
    public boolean startNestedScroll(int axes, int type) {
        return mChildHelper.startNestedScroll(axes, type);
    }

    @Override
    public void stopNestedScroll(int type) {
        mChildHelper.stopNestedScroll(type);
    }

    @Override
    public boolean hasNestedScrollingParent(int type) {
        return mChildHelper.hasNestedScrollingParent(type);
    }

    /**
     * The helper's result is discarded, so the return value reflects only ListView's own
     * nested-scroll start.
     */
    @Override
    public boolean startNestedScroll(int axes) {
        mChildHelper.startNestedScroll(axes);
        return super.startNestedScroll(axes);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow, int type) {
        return mChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow, int type) {
        return mChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return mChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return mChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
