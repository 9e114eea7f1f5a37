/*
 * Lets this pager sit inside an outer ParentViewPager: at the start of each touch gesture it asks
 * the nearest such ancestor to swallow horizontal touch, and at the end of the gesture it turns
 * that off.
 */
package com.tencent.gamehelper.live;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.tencent.gamehelper.view.ParentViewPager;

/**
 * 兼容父级viewpager横向滑动事件
 */
public class LiveViewPager extends ParentViewPager {

    public LiveViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Calls enableScroll(false) on itself at construction.
        enableScroll(false);
    }

    /**
     * Walks up the view tree on every call and returns the closest ParentViewPager ancestor, or
     * null when none exists.
     */
    private ParentViewPager getOuterViewPager() {
        ViewParent parent = getParent();
        while (parent != null) {
            if (parent instanceof ParentViewPager) {
                return (ParentViewPager) parent;
            }
            parent = parent.getParent();
        }
        return null;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ParentViewPager parent = getOuterViewPager();
        if (parent == null)
            return super.dispatchTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Set on the first touch of a gesture; ACTION_MOVE leaves it as is, so it holds
                // for the whole gesture.
                parent.setSwallowHorizontalTouch(true);
                break;

            case MotionEvent.ACTION_UP:
            // CANCEL is handled together with UP so the flag is cleared even when a gesture ends
            // without a release, and does not carry into the next one.
            case MotionEvent.ACTION_CANCEL:
                parent.setSwallowHorizontalTouch(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
