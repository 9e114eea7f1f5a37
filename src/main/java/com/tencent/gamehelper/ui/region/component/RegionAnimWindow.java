/*
 * Shows an attached view inside a floating window and runs animators on it. The first attachView
 * places the view, wrapped in a full-size FrameLayout, into a FloatWindow, and later calls reuse
 * that window. locate stores the window's size and position. The builder-style calls add animators
 * and configure one shared AnimatorSet. play(boolean) shows the window and starts the collected
 * animators together or in sequence, and it does nothing until attachView has run.
 */
package com.tencent.gamehelper.ui.region.component;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.gamehelper.ui.window.FloatWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Compose of a new Window, a container Range and some animators, adopting AnimatorSet to play serial or together
 */
public class RegionAnimWindow {

    /**
     * Screen position passed to FloatWindow.show in play; stays 0 until locate is called.
     */
    private int mLocationX;
    private int mLocationY;

    /**
     * Window size passed to FloatWindow.show; also 0 until locate is called.
     */
    private int mWidth;
    private int mHeight;

    /**
     * Content of the float window; every attached view becomes a child of it.
     */
    private FrameLayout mRootView;
    private View mAnimView;

    private Context mContext;
    /**
     * One set shared by both play overloads, so interpolator, listener and duration settings apply
     * to whichever overload starts it.
     */
    private AnimatorSet mAnimatorSet = new AnimatorSet();
    /**
     * Filled by addAnimator and read only by play(boolean).
     */
    private List<Animator> mAnimators = new ArrayList<>();
    private FloatWindow mFloatWindow;

    public RegionAnimWindow(Context context) {
        mContext = context;
        mRootView = new FrameLayout(context);
        mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * attach a view
     * @param view view
     */
    public RegionAnimWindow attachView(View view) {
        if (view == null) {
            throw new IllegalArgumentException("view cannot be null");
        }

        // If the view already has layout params, their width and height replace WRAP_CONTENT, so a
        // view with an explicit size keeps it inside the root.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        FrameLayout.LayoutParams wl = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        wl.gravity = Gravity.BOTTOM; // 先放在底部

        if (params != null) {
            wl.height = params.height;
            wl.width = params.width;
        }

        // Each call adds another child, but mAnimView keeps only the latest view.
        mRootView.addView(view, wl);
        mAnimView = view;
        // The window is created on the first attach only, so later views share it.
        makeWindow();
        return this;
    }

    /**
     * 矩形在屏幕中放置位置
     * @param x x
     * @param y y
     * @param width 矩形宽度
     * @param height 矩形高度
     */
    public RegionAnimWindow locate(int x, int y, int width, int height) {
        mLocationX = x;
        mLocationY = y;
        mWidth = width;
        mHeight = height;
        return this;
    }

    public RegionAnimWindow addAnimator(Animator animator) {
        mAnimators.add(animator);
        return this;
    }

    public RegionAnimWindow animInterpolator(TimeInterpolator interpolator) {
        mAnimatorSet.setInterpolator(interpolator);
        return this;
    }

    /**
     * 添加AnimatorListener
     * @param listener listener
     */
    public RegionAnimWindow addAnimatorListener(Animator.AnimatorListener listener) {
        mAnimatorSet.addListener(listener);
        return this;
    }

    /**
     * 动画时长
     * @param duration ms
     */
    public RegionAnimWindow duration(long duration) {
        // AnimatorSet.setDuration applies this duration to every child animator, replacing each
        // child's own duration.
        mAnimatorSet.setDuration(duration);
        return this;
    }

    public void play(boolean together) {
        if (mFloatWindow == null || mAnimView == null) {
            return;
        }

        // The window is shown before the set starts, so the animators run on a view that is
        // already on screen.
        mFloatWindow.show(mWidth, mHeight, mLocationX, mLocationY);

        if (together) {
            mAnimatorSet.playTogether(mAnimators);
        } else {
            mAnimatorSet.playSequentially(mAnimators);
        }
        mAnimatorSet.start();
    }

    /**
     * 依次play
     * @param animators 动画list
     * @param spaceTime 间距
     */
    public void play(List<Animator> animators, long spaceTime) {
        if (animators ==  null || animators.size() == 0) {
            return;
        }

        // A gap of zero chains the animators with playSequentially. Otherwise each animator is
        // played after the previous one with spaceTime as its start delay. For example, three 200
        // ms animators with spaceTime 100 start at 0, 300 and 600 ms. This overload neither checks
        // for nor shows the window.
        if (spaceTime == 0) {
            mAnimatorSet.playSequentially(animators);
        } else {
            Animator previous = animators.get(0);
            mAnimatorSet.play(previous);
            for (int i = 1; i < animators.size(); i++) {
                Animator current = animators.get(i);
                // The delay is written onto the caller's own animator objects.
                current.setStartDelay(spaceTime);
                mAnimatorSet.play(current).after(previous);
                previous = current;
            }
        }
        mAnimatorSet.start();
    }

    private void makeWindow() {
        if (mFloatWindow == null) {
            mFloatWindow = new FloatWindow(mContext);
            mFloatWindow.setView(mRootView);
            // Not focusable and not touch modal, so the window never takes key focus and touches
            // outside it pass to what lies beneath.
            mFloatWindow.setWindowFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    public void close() {
        if (mFloatWindow != null) {
            mFloatWindow.close(false);
        }
    }
}
