/*
 * Turns raw touches into two callbacks through a GestureDetector: an upward fling calls onSwipeUp,
 * and a confirmed single tap calls onSingleTap.
 */
package com.tencent.common.ui.topnotification;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * touch事件处理：单击和滑动
 *
 */
public abstract class SwipeTouchListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;

    public SwipeTouchListener(Context ctx) {
        this.gestureDetector = new GestureDetector(ctx, new GestureHandler());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    abstract void onSwipeUp();

    abstract void onSingleTap();

    private class GestureHandler extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true makes onTouch report the down event as consumed, so the rest of the
            // gesture keeps reaching the detector.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            float diffY = e2.getY() - e1.getY();

            // Needs an upward travel of more than 100px and a vertical speed above 100px/s in
            // either sign. For example, moving from y 300 to 150 gives diffY -150, which passes.
            if (diffY * -1 > 100 && Math.abs(velocityY) > 100) {
                // 向上滑动关闭
                SwipeTouchListener.this.onSwipeUp();
                return true;
            }

            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            SwipeTouchListener.this.onSingleTap();
            return true;
        }

    }

}
