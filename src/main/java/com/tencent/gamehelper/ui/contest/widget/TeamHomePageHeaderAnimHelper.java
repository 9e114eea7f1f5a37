/*
 * Shrinks a ContestTeamHomePageHeaderView from its current layout height to its minimum height
 * over 500ms and reports progress to a listener as a 0–100 percentage. Callers use setHostView,
 * then initAnim (which captures the start height and builds the animator), then startAnim;
 * pauseAnim and a later startAnim pause and continue it. mAnimState tracks idle, playing, paused
 * and finished, and the update listener sets finished once progress reaches 100.
 */
package com.tencent.gamehelper.ui.contest.widget;

import android.animation.ValueAnimator;
import android.os.Build;
import android.util.Log;
import android.view.ViewGroup;

/**
 * 战队主页面Header动画的辅助类
 */

public class TeamHomePageHeaderAnimHelper
{
    public static final int ANIM_STATE_IDLE = 1;
    public static final int ANIM_STATE_DOING = 2;
    public static final int ANIM_STATE_FINISHED = 3;
    public static final int ANIM_STATE_PAUSE = 4;
    /**
     * In milliseconds, as setDuration expects.
     */
    private final int ANIM_DURATION = 500;

    //region 内部接口
    public interface IHeaderAnimListener {
        void onAnim(int percent);
    }
    //endregion

    //region 变量
    private ContestTeamHomePageHeaderView mHostView;
    private IHeaderAnimListener mAnimListener;
    private ValueAnimator mViewAnimator;
    /**
     * Starts IDLE. startAnim sets DOING, pauseAnim sets PAUSE and the update listener sets
     * FINISHED; nothing in this class sets it back to IDLE.
     */
    private int mAnimState;
    //endregion

    //region 构造和初始化
    public TeamHomePageHeaderAnimHelper() {
        mHostView = null;
        mAnimListener = null;
        mViewAnimator = null;
        mAnimState = ANIM_STATE_IDLE;
    }

    public void initAnim() {
        if (mHostView == null) {
            return;
        }

        // Any earlier animator is torn down first, so only one animator drives the header height.
        if (mViewAnimator != null) {
            mViewAnimator.end();
            mViewAnimator.removeAllListeners();
            mViewAnimator.cancel();
            mViewAnimator = null;
        }

        // The start height is captured once, here; to animate from a different height, call
        // initAnim again.
        final int nOldHeight = mHostView.getLayoutParams().height;
        mViewAnimator = ValueAnimator.ofInt(nOldHeight, mHostView.getMinimumHeight());
        mViewAnimator.setDuration(ANIM_DURATION);
        mViewAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null) {
                    return;
                }
                if (animation.getAnimatedValue() == null) {
                    return;
                }
                int nValue = (int) animation.getAnimatedValue();

                ViewGroup.LayoutParams layoutParams = mHostView.getLayoutParams();
                layoutParams.height = nValue;
                mHostView.setLayoutParams(layoutParams);
                // Example: start 300, minimum 100, range 200. A value of 200 gives 100 −
                // 100·100/200 = 50%, and 100 gives 100%. A zero range reports 100 directly instead
                // of dividing by zero.
                int nRange = nOldHeight - mHostView.getMinimumHeight();
                float fPercent = nRange == 0 ? 100.0f : 100.0f - (nValue - mHostView.getMinimumHeight()) * 100.0f / nRange;
                if (mAnimListener != null) {
                    Log.i("scopeAnim", "percent->" + fPercent);
                    // Rounded up, so 49.2% is reported as 50.
                    mAnimListener.onAnim((int) Math.ceil(fPercent));
                }
                if (fPercent >= 100) {
                    mAnimState = ANIM_STATE_FINISHED;
                }
            }
        });
    }

    /**
     * The animation may start from idle or paused, but not while it is running or after it has
     * finished.
     */
    public boolean isAnimCanPlay() {
        return mAnimState == ANIM_STATE_IDLE || mAnimState == ANIM_STATE_PAUSE;
    }

    public boolean isAnimFinished() {
        return mAnimState == ANIM_STATE_FINISHED;
    }

    public boolean isAnimIDLE() {
        return mAnimState == ANIM_STATE_IDLE;
    }
    public boolean isAnimPlaying() {
        return mAnimState == ANIM_STATE_DOING;
    }
    /**
     * Needs initAnim to have built the animator first.
     */
    public void pauseAnim() {
        // Below API 19 there is no pause, so cancel is used and the next startAnim calls start(),
        // which runs again from the captured start height.
        if (Build.VERSION.SDK_INT >= 19) {
            mViewAnimator.pause();
        }
        else {
            mViewAnimator.cancel();
        }
        mAnimState = ANIM_STATE_PAUSE;
    }

    public void setAnimListener(IHeaderAnimListener listener) {
        mAnimListener = listener;
    }

    public void setHostView(ContestTeamHomePageHeaderView hostView) {
        mHostView = hostView;
    }

    public void startAnim() {
        if (mViewAnimator != null) {
            // Resumes only when the animator is really paused; any other state starts it from the
            // beginning.
            if (mAnimState == ANIM_STATE_PAUSE && Build.VERSION.SDK_INT >= 19 && mViewAnimator.isPaused()) {
                mViewAnimator.resume();
            } else {
                mViewAnimator.start();
            }
            // If initAnim has not built an animator, nothing happens and the state is unchanged.
            mAnimState = ANIM_STATE_DOING;
        }
    }
    //endregion

}
