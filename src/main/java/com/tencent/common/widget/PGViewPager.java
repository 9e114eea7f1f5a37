package com.tencent.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.tencent.tlog.Logger;

/**
 * Behaves as ViewPager except that the "pointerIndex out of range" errors multi-touch can raise
 * while dragging are logged and the event dropped, instead of crashing.
 */
public class PGViewPager extends ViewPager {

    public static final String TAG = "PGViewPager";

    /** Page transformer type of this pager (a ViewPager.PageTransformer). */
    public interface k_2 extends ViewPager.PageTransformer {
    }

    public PGViewPager(Context context) {
        super(context);
    }

    public PGViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            Logger.error(TAG, "onInterceptTouchEvent: " + e.getMessage());
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            Logger.error(TAG, "onTouchEvent: " + e.getMessage());
            return false;
        }
    }
}
