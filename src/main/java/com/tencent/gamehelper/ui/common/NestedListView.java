/*
 * A ListView that takes part in nested scrolling as a child. Its NestedScrollingChild2 methods
 * delegate to a NestedScrollingChildHelper, and construction turns nested scrolling on both in
 * that helper and, on API 21 and later, in the framework ListView by reflection.
 */
package com.tencent.gamehelper.ui.common;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingChild2;
import androidx.core.view.NestedScrollingChildHelper;

import java.lang.reflect.Method;

public class NestedListView extends ListView implements NestedScrollingChild2 {
    private NestedScrollingChildHelper mChildHelper;

    public NestedListView(@NonNull Context context) {
        super(context);
        init();
    }

    public NestedListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NestedListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Run from each constructor; everything below relies on mChildHelper being non-null.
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
            if(Build.VERSION.SDK_INT >= 21) {
                Class clazz = Class.forName(this.getClass().getName());
                Method setNestedScrollingEnabledMethod = clazz.getMethod("setNestedScrollingEnabled", new Class[]{Boolean.TYPE});
                if(setNestedScrollingEnabledMethod != null) {
                    setNestedScrollingEnabledMethod.invoke(this, enabled);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return this.mChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return this.mChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    public boolean dispatchNestedPreScroll(int dx, int dy, @Nullable int[] consumed, @Nullable int[] offsetInWindow, int type) {
        return this.mChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, type);
    }

    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, @Nullable int[] offsetInWindow, int type) {
        return this.mChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, type);
    }

    public boolean hasNestedScrollingParent(int type) {
        return this.mChildHelper.hasNestedScrollingParent(type);
    }

    public boolean startNestedScroll(int axes, int type) {
        return this.mChildHelper.startNestedScroll(axes, type);
    }

    /**
     * Both the helper and the framework start a nested scroll; the boolean returned is the
     * framework's.
     */
    public boolean startNestedScroll(int axes) {
        this.mChildHelper.startNestedScroll(axes);
        return super.startNestedScroll(axes);
    }

    public void stopNestedScroll(int type) {
        this.mChildHelper.stopNestedScroll(type);
    }
}
