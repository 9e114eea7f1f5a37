/*
 * A Scroller whose scrolls all run for one fixed duration, 150 ms unless changed, whatever
 * duration the caller passes. Both startScroll overloads forward to the parent's five-argument
 * method with mDuration, so a value from setmDuration applies only to scrolls started afterwards.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**********************
 * 固定滚动时长的Scroller
 *
 */
public class FixedSpeedScroller extends Scroller {

    private int mDuration = 150;


    public FixedSpeedScroller(Context context) {
        super(context);
    }

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public int getmDuration() {
        return mDuration;
    }

    public void setmDuration(int mDuration) {
        this.mDuration = mDuration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument is ignored in favour of mDuration.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }
}
