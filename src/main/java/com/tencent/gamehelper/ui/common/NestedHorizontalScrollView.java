/*
 * A HorizontalScrollView that acts as a nested-scrolling child by routing the type-aware
 * NestedScrollingChild2 calls to a NestedScrollingChildHelper. At construction it enables nested
 * scrolling on both the helper and the framework view, the latter by reflection on API 21 and
 * later.
 */
package com.tencent.gamehelper.ui.common;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingChild2;
import androidx.core.view.NestedScrollingChildHelper;

import java.lang.reflect.Method;

public class NestedHorizontalScrollView extends HorizontalScrollView implements NestedScrollingChild2 {
    private NestedScrollingChildHelper mChildHelper = null;

    public NestedHorizontalScrollView(Context context) {
        super(context);
        init();
    }

    public NestedHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NestedHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Called by every constructor, so the helper exists before any nested-scroll call reaches this
     * view.
     */
    private void init() {
        mChildHelper = new NestedScrollingChildHelper(this);
        mChildHelper.setNestedScrollingEnabled(true);
        setNestedScrollEnable(true);
    }

    /**
     * 反射设置depAPI21
     */
    private void setNestedScrollEnable(boolean enabled) {
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                Class clazz = Class.forName(this.getClass().getName());
                Method setNestedScrollingEnabledMethod = clazz.getMethod("setNestedScrollingEnabled", new Class[]{Boolean.TYPE});
                if (setNestedScrollingEnabledMethod != null) {
                    setNestedScrollingEnabledMethod.invoke(this, enabled);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return mChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return mChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow, int type) {
        return mChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow, int type) {
        return mChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type);
    }

    @Override
    public boolean hasNestedScrollingParent(int type) {
        return mChildHelper.hasNestedScrollingParent(type);
    }

    @Override
    public boolean startNestedScroll(int axes, int type) {
        return mChildHelper.startNestedScroll(axes, type);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        mChildHelper.startNestedScroll(axes);
        return super.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll(int type) {
        mChildHelper.stopNestedScroll(type);
    }
}
