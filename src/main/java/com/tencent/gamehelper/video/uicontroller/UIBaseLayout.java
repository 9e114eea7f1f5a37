/*
 * Base for player control overlays that animate in and out and hide themselves after a delay. A
 * subclass animates in expand and collapse. In this class, mShow flips only when an animation
 * reporting to mAnimListener ends, and then the auto-hide timer restarts, while doToggle blocks
 * new toggles during the animation. The timer runs on the handler from GameTools and calls
 * hideLayout only if the layout is still shown when it fires.
 */
package com.tencent.gamehelper.video.uicontroller;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.video.pureplayerview.PurePlayerView;

public abstract class UIBaseLayout extends RelativeLayout implements PurePlayerView.IPlayerEventListener {
    protected final int duration = 150;
    protected boolean mShow = true;
    /**
     * True from animation start until the animation ends or is cancelled.
     */
    protected boolean doToggle = false;
    protected OnLayoutListener mOnLayoutListener = OnLayoutListener.listener;
    protected final String TAG = UIBaseLayout.class.getSimpleName();
    protected Handler mHandler = GameTools.getInstance().getHandler();
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mShow) {
                hideLayout();
            }
        }
    };
    protected Animator.AnimatorListener mAnimListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
            doToggle = true;
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            mShow = !mShow;
            doToggle = false;
            // After showing, the layout hides again in 8 seconds; after hiding, this only cancels
            // any pending hide.
            autoCollapse(8 * 1000);
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            // A cancelled animation does not flip mShow, so the state keeps its earlier value.
            doToggle = false;
        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    };

    public UIBaseLayout(Context context) {
        super(context);
        // Only this constructor starts the 4-second auto-hide; the attribute constructors schedule
        // nothing.
        autoCollapse(4 * 1000);
    }

    public UIBaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIBaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected void autoCollapse(int millis) {
        // Removing first keeps a single pending hide, so each call restarts the countdown.
        mHandler.removeCallbacks(mRunnable);
        if (mShow) {
            mHandler.postDelayed(mRunnable, millis);
        }
    }

    protected void hideLayout() {
        toggle();
    }

    public abstract void updateView();

    public abstract void release();

    public void setOnLayoutListener(OnLayoutListener listener) {
        mOnLayoutListener = listener;
    }

    protected abstract void expand();

    protected abstract void collapse();

    public void toggle() {
        // Toggles are ignored while an animation is running.
        if (doToggle) {
            return;
        }
        if (mShow) {
            collapse();
        } else {
            expand();
        }
    }
}
