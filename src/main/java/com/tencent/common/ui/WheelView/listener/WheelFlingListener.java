package com.tencent.common.ui.WheelView.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.tencent.common.ui.WheelView.view.WheelView;

/**
 * 惯性滑动监听
 */
public final class WheelFlingListener extends GestureDetector.SimpleOnGestureListener {

    /** 滚轮控件 */
    private final WheelView wheelView;

    public WheelFlingListener(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    /**
     * 惯性滑动监听
     *
     * @param e1        - 事件1
     * @param e2        - 事件2
     * @param velocityX - X方向速率
     * @param velocityY - Y方向速率
     * @return 始终为true，表示处理了惯性滑动
     */
    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only vertical velocity drives the wheel. Returning true consumes the fling, so the
        // gesture detector does no further handling.
        wheelView.scrollBy(velocityY);
        return true;
    }
}
