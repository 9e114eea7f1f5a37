/*
 * A ViewPager whose swipe paging can be switched off at runtime. A single flag, true from
 * construction, is read by both touch callbacks.
 */
package com.tencent.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * 带开关的ViewPager，默认可以滑动，可调用enableScroll（）来开关scroll
 */
public class NoScrollViewPager extends ViewPager {
    private boolean scrollEnabled = true;

    public NoScrollViewPager(@NonNull Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enableScroll(boolean flag) {
        scrollEnabled = flag;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false when disabled means the pager never intercepts, so touches stay with its
        // child views.
        if (!scrollEnabled) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Declining here too means a drag that reaches the pager itself is not consumed and cannot
        // turn pages.
        if (!scrollEnabled) {
            return false;
        }
        return super.onTouchEvent(ev);
    }
}
