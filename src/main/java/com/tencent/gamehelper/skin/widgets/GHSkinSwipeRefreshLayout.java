/*
 * A SwipeRefreshLayout that reads an optional color scheme from XML, shortens the pull distance
 * and can step aside from touches. Two caller-set flags steer onInterceptTouchEvent: one stops all
 * interception, the other lets horizontal drags reach children while vertical pulls still refresh.
 * For the latter, the down position and mIsVpDragger carry state across the down, move and up or
 * cancel events of one gesture.
 */
package com.tencent.gamehelper.skin.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tencent.gamehelper.R;

public class GHSkinSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * Touch-down position, compared against each move to measure drag direction.
     */
    private float startY;
    private float startX;
    /**
     * System minimum movement before a drag counts as horizontal.
     */
    private final int mTouchSlop;
    /**
     * Set once a gesture is judged horizontal and kept until up or cancel, so the rest of that
     * gesture goes to children.
     */
    private boolean mIsVpDragger;

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
    }

    /**
     * true时完全不拦截touch事件
     */
    private boolean mShouldInterceptTouchEvent = false;
    /**
     * 是否不拦截横向移动的事件
     */
    private boolean isNotInterceptHoriTouchEvent = false;

    /**
     * true:不拦截横向touch事件
     *
     * @param isNotInterceptHoriTouchEvent
     */
    public void setNotInterceptHoriTouchEvent(boolean isNotInterceptHoriTouchEvent) {
        this.isNotInterceptHoriTouchEvent = isNotInterceptHoriTouchEvent;
    }

    public void setShouldInterceptTouchEvent(boolean shouldInterceptTouchEvent) {
        mShouldInterceptTouchEvent = shouldInterceptTouchEvent;
    }

    public GHSkinSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public GHSkinSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        //set colorSchemeColor of swipe layout.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.GHSkinSwipeRefreshLayout);
        // The attribute holds a color resource id; 0 or absent keeps the default scheme.
        int index = array.getInt(R.styleable.GHSkinSwipeRefreshLayout_colorScheme, 0);
        if (index > 0) {
            setColorSchemeColors(context.getResources().getColor(index));
        }
        array.recycle();
        // The distance is given in pixels, so it is not scaled for screen density.
        setDistanceToTriggerSync(30);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mShouldInterceptTouchEvent) {
            return false;
        }
        if (isNotInterceptHoriTouchEvent) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startY = event.getY();
                    startX = event.getX();
                    mIsVpDragger = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (mIsVpDragger) {
                        return false; // 交给子控件处理
                    }
                    float endY = event.getY();
                    float endX = event.getX();
                    float distanceX = Math.abs(endX - startX);
                    float distanceY = Math.abs(endY - startY);
                    // Example: slop 8, dx 20, dy 5 hands the gesture to children; dx 20, dy 30
                    // falls through to normal refresh handling.
                    if (distanceX > mTouchSlop && distanceX > distanceY) {
                        mIsVpDragger = true;
                        return false; // 交给子控件处理
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    mIsVpDragger = false;
                    break;

                case MotionEvent.ACTION_CANCEL:
                    mIsVpDragger = false;
                    break;
            }
        }
        // Down, up, cancel and undecided moves all reach here, so the parent keeps tracking the
        // gesture and can still start a refresh.
        return super.onInterceptTouchEvent(event);
    }

}
