/*
 * Moves the wheel's scroll offset toward a set distance in shrinking steps, one step per timer
 * run, so a scroll settles gradually. Each run that moves posts message 1000 to the view's handler
 * to redraw; when the scroll finishes, the task cancels the scheduled work and posts 3000 so the
 * selected item is reported.
 */
package com.tencent.common.ui.WheelView.timer;

import com.tencent.common.ui.WheelView.view.WheelView;

import java.util.TimerTask;

/**
 * 滚轮自然滚动一次的衰退滚动延迟任务。
 */
public final class ScrollDecayTask extends TimerTask {

    private final WheelView wheelView;

    /** 偏移位置 */
    private int distance;

    /** 剩余距离 */
    private int remaining;

    /** 步长 */
    private int step;

    /**
     * 滚轮自然滚动一次的衰退滚动延迟任务。
     *
     * @param wheelView - 滚轮控件
     * @param distance  - 距离
     */
    public ScrollDecayTask(WheelView wheelView, int distance) {
        this.wheelView = wheelView;
        this.distance = distance;

        // Integer.MAX_VALUE marks a task that has not run yet; the first run loads remaining from
        // distance.
        remaining = Integer.MAX_VALUE;
        step = 0;
    }

    /**
     * 延迟任务执行
     */
    @Override
    public final void run() {
        if (remaining == Integer.MAX_VALUE)
            remaining = distance;

        // Each step is a tenth of what is left, truncated, and never zero: 25 gives a step of 2,
        // while 5 gives 0 and falls back to 1 or -1 by sign.
        step = (int) (remaining * 0.1F);
        if (step == 0)
            step = remaining < 0 ? -1 : 1;

        if (Math.abs(remaining) <= 1) {
            wheelView.cancelFuture();
            // 滚动结束，通知选中
            wheelView.getHandler().sendEmptyMessage(3000);
            return;
        }

        wheelView.setTotalScrollY(wheelView.getTotalScrollY() + step);
        if (!wheelView.isLoop()) {
            float itemHeight = wheelView.getItemHeight();
            float top = -wheelView.getInitPosition() * itemHeight;
            float bottom = (wheelView.getItemsCount() - 1 - wheelView.getInitPosition()) * itemHeight;

            // When not looping, reaching the first or last item's offset undoes this step and ends
            // the scroll as settled.
            if (wheelView.getTotalScrollY() <= top || wheelView.getTotalScrollY() >= bottom) {
                wheelView.setTotalScrollY(wheelView.getTotalScrollY() - step);
                wheelView.cancelFuture();
                wheelView.getHandler().sendEmptyMessage(3000);
                return;
            }
        }

        // 重绘
        wheelView.getHandler().sendEmptyMessage(1000);
        remaining -= step;
    }
}
