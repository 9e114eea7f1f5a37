/*
 * A ViewPager with swipe paging turned off. While scrollEnabled is false, both touch hooks return
 * false, so the pager neither takes gestures from its children nor consumes them itself. Only with
 * the flag true do events reach the normal ViewPager drag handling.
 */
package com.tencent.g4p.battlerecord;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {

    // 为 false 时拦截所有触摸事件，禁止滑动
    private boolean scrollEnabled = false;

    public NoScrollViewPager(@NonNull Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false leaves the event with the child views instead of letting the pager start
        // a drag.
        if (!scrollEnabled) {
            return false;
        }
         return super.onInterceptTouchEvent(event);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    //重写该方法,多加一个scrollEnabled 判断
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false means the pager does not consume the gesture, so it goes back up to the
        // parent.
        if (!scrollEnabled) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

}
