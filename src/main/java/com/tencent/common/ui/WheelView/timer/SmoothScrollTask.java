/*
 * Carries fling inertia for the wheel: each timer run shifts the scroll offset by a hundredth of
 * the current velocity, slows the velocity by 20 toward zero, and posts message 1000 to redraw.
 * Once the speed is 20 or less, the scheduled work is cancelled and message 2000 makes the handler
 * start the view's fling smoothing.
 */
package com.tencent.common.ui.WheelView.timer;

import com.tencent.common.ui.WheelView.view.WheelView;

import java.util.TimerTask;

/**
 * 滚轮惯性滑动实现
 */
public final class SmoothScrollTask extends TimerTask {

    private final WheelView wheelView;

    /** 初始速率 */
    private final float initialVelocity;

    /** 速率 */
    private float velocity = Integer.MAX_VALUE;

    public SmoothScrollTask(WheelView wheelView, float initialVelocity) {
        this.wheelView = wheelView;
        this.initialVelocity = initialVelocity;
    }

    /**
     * 惯性滑动任务执行
     */
    @Override
    public final void run() {
        // The first run clamps the starting speed to plus or minus 2000, so 3000 becomes 2000 and
        // the first shift is 20.
        if (velocity == Integer.MAX_VALUE)
            velocity = Math.abs(initialVelocity) > 2000f
                    ? (initialVelocity > 0f ? 2000f : -2000f)
                    : initialVelocity;

        if (Math.abs(velocity) >= 0f && Math.abs(velocity) <= 20f) {
            wheelView.cancelFuture();
            // 惯性结束，交给WheelHandler做FLING平滑修正
            wheelView.getHandler().sendEmptyMessage(2000);
            return;
        }

        int totalScrollY = (int) (velocity / 100f);
        wheelView.setTotalScrollY(wheelView.getTotalScrollY() - totalScrollY);

        if (!wheelView.isLoop()) {
            float itemHeight = wheelView.getItemHeight();
            float top = -wheelView.getInitPosition() * itemHeight;
            float bottom = (wheelView.getItemsCount() - 1 - wheelView.getInitPosition()) * itemHeight;
            // Within a quarter item of an end, that limit becomes the offset from before this run,
            // so the check below puts the wheel back there.
            if (wheelView.getTotalScrollY() - itemHeight * 0.25 < top)
                top = wheelView.getTotalScrollY() + totalScrollY;
            else if (wheelView.getTotalScrollY() + itemHeight * 0.25 > bottom)
                bottom = wheelView.getTotalScrollY() + totalScrollY;

            // 越界时回弹
            if (wheelView.getTotalScrollY() <= top) {
                // 40 minus the 20 taken below leaves 20, so the next run ends the fling.
                velocity = 40f;
                wheelView.setTotalScrollY((int) top);
            } else if (wheelView.getTotalScrollY() >= bottom) {
                wheelView.setTotalScrollY((int) bottom);
                velocity = -40f;
            }
        }

        if (velocity < 0)
            velocity += 20f;
        else
            velocity -= 20f;

        // 重绘
        wheelView.getHandler().sendEmptyMessage(1000);
    }
}
