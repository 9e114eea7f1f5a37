/*
 * Animates a header view's layout height from its current value down to its minimum height over
 * 500 ms and reports progress to a listener as a rounded-up percentage. prepareCollapse must run
 * before startAnimation, which does nothing until an animator exists. The state is set to running
 * when the animation starts and to finished once the percentage reaches 100.
 */
package com.tencent.gamehelper.ui.contest.widget;

import android.animation.ValueAnimator;
import android.util.Log;
import android.view.ViewGroup;

/**
 * Header收缩动画
 */

public class HeaderCollapseAnimator {

    private final int duration = 500;
    private ContestTeamHomePageHeaderView header = null;
    private ScrollPercentListener listener = null;
    private ValueAnimator animator = null;

    /**
     * isIdle counts both STATE_IDLE and STATE_N_STATE_TARGET as idle.
     */
    private int state = STATE_IDLE;
    private static final int STATE_IDLE = 1;
    private static final int STATE_RUNNING = 2;
    private static final int STATE_FINISHIED = 3;
    private static final int STATE_N_STATE_TARGET = 4;

    public void setHeader(ContestTeamHomePageHeaderView header)
    {
        this.header = header;
    }

    public void setListener(ScrollPercentListener listener)
    {
        this.listener = listener;
    }

    public boolean isIdle()
    {
        return state == STATE_IDLE || state == STATE_N_STATE_TARGET;
    }

    public boolean isFinished()
    {
        return state == STATE_FINISHIED;
    }

    public boolean isRunning()
    {
        return state == STATE_RUNNING;
    }

    public void prepareCollapse()
    {
        if (header != null) {
            // end() jumps the old animation to its final height, running its update listener one
            // last time, before its listeners are removed.
            if (animator != null) {
                animator.end();
                animator.removeAllListeners();
                animator.cancel();
                animator = null;
            }
            // The starting height is captured once, and the update callback uses it as the top of
            // the range.
            final int currHeight = header.getLayoutParams().height;
            animator = ValueAnimator.ofInt(currHeight, header.getMinimumHeight());
            animator.setDuration(duration);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation)
                {
                    if (animation != null && animation.getAnimatedValue() != null) {
                        Integer value = (Integer)animation.getAnimatedValue();
                        ViewGroup.LayoutParams params = header.getLayoutParams();
                        params.height = value;
                        header.setLayoutParams(params);
                        int range = currHeight - header.getMinimumHeight();
                        // For example, with currHeight 300 and minimum 100 the range is 200, so a
                        // value of 200 gives 50 and a value of 100 gives 100. A zero range reports
                        // 100 at once instead of dividing by zero.
                        float percent = range == 0 ? 100.f : 100 - ((value - header.getMinimumHeight()) * 100.0f) / range;
                        if (listener != null) {
                            Log.i("scopeAnim", "percent->"+percent);
                            listener.onPercentChanged((int)Math.ceil(percent));
                        }
                        // This is the only place the state becomes finished.
                        if (percent >= 100.f) {
                            state = STATE_FINISHIED;
                        }
                    }
                }
            });
        }
    }

    public void startAnimation()
    {
        // If the header was null when prepareCollapse ran, there is no animator, so the state
        // stays unchanged.
        if (animator != null) {
            animator.start();
            state = STATE_RUNNING;
        }
    }

    public interface ScrollPercentListener {

        void onPercentChanged(int percent);
    }
}
