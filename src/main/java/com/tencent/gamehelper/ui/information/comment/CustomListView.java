/*
 * Makes a comment list act as a nested-scrolling child, so an enclosing nested-scrolling parent
 * can share its scrolls and flings. Each NestedScrollingChild method forwards to one
 * NestedScrollingChildHelper, which keeps the enabled flag and the current parent.
 */
package com.tencent.gamehelper.ui.information.comment;

import android.content.Context;
import android.os.Build;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import android.util.AttributeSet;

public class CustomListView extends CommentListView implements NestedScrollingChild {

    private NestedScrollingChildHelper mScrollingChildHelper;

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This must be assigned before the setNestedScrollingEnabled call below, because that
        // override uses the helper. Below Lollipop the flag stays off, so the helper's start and
        // dispatch calls return false.
        mScrollingChildHelper = new NestedScrollingChildHelper(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 不setNestedScrollingEnabled(true)嵌套滑动不生效
            setNestedScrollingEnabled(true);
        }
    }


    /**
     * Replaces the platform View flag with the helper's own flag.
     */
    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        mScrollingChildHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return mScrollingChildHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        // Records a parent that accepts these axes, and later dispatch calls go to that parent.
        return mScrollingChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        mScrollingChildHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return mScrollingChildHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return mScrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        // The parent fills consumed with the distance it takes before this list scrolls.
        return mScrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return mScrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return mScrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
