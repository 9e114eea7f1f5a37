/*
 * Swipe-to-refresh layout that lets a caller supply the "can the child scroll up" check, and that
 * only intercepts moves that are mostly vertical and longer than the system touch slop. The down
 * event stores the start point, each later move is measured from it, and horizontal or short moves
 * stay with the child.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.tencent.gamehelper.skin.widgets.GHSkinSwipeRefreshLayout;

public class CustomSwipeRefreshLayout extends GHSkinSwipeRefreshLayout {

    private OnChildScrollUpListener mScrollListenerNeeded;
    private float mPrevX;
    private float mPrevY;
    private int mTouchSlop; // The minimum distance in pixels that a touch event is considered a swipe gesture

    public CustomSwipeRefreshLayout(Context context, AttributeSet attr) {
        super(context, attr);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
    }

    @Override
    public boolean canChildScrollUp() {
        // With no listener set, the base layout decides whether the child can scroll up.
        if (mScrollListenerNeeded == null) {
            return super.canChildScrollUp();
        }
        // A set listener fully replaces the base check, and passing null to the setter brings the
        // base check back.
        return mScrollListenerNeeded.canChildScrollUp();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPrevX = event.getX();
                mPrevY = event.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                float eventX = event.getX();
                float eventY = event.getY();
                // Both distances are measured from the down point, because the stored coordinates
                // change only on ACTION_DOWN. For example, a down at (100, 100) and a move to
                // (110, 140) give xDiff 10 and yDiff 40, so the move is intercepted only when the
                // slop is below 40.
                float xDiff = Math.abs(eventX - mPrevX);
                float yDiff = Math.abs(eventY - mPrevY);

                // only intercept vertical moves beyond the touch slop
                if (!(yDiff > xDiff && yDiff > mTouchSlop)) return false;
        }
        // Down, up, cancel and accepted moves all reach the base interception logic.
        return super.onInterceptTouchEvent(event);
    }

    public void setOnChildScrollUpListener(OnChildScrollUpListener childScrollUpListener) {
        mScrollListenerNeeded = childScrollUpListener;
    }

    public interface OnChildScrollUpListener {
        public boolean canChildScrollUp();
    }
}
