/*
 * Singleton top banner that slides a caller-supplied view down from above the status bar, parks
 * it, and later slides it back up. prepare must run first: it resets the state machine, stores the
 * root view and builds the window layout parameters. show then reaches _doShow, which drives one
 * shared 0..100 ValueAnimator whose listener moves the window's y offset. When the slide-in
 * reaches 100 the state becomes parked, and a delayed collapse starts the slide-out, which ends in
 * finishSlideOut removing the window and dropping the root view. The state field and lastProgress
 * are shared by the two listeners, and only one is attached at a time because each start removes
 * the previous ones.
 */
package com.tencent.common.ui.topnotification;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.tencent.floatingbar.FloatingBarBaseView;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;

public class SlidingTopNotification extends FloatingBarBaseView {
    private static SlidingTopNotification instance;

    private int duration = 1000; //滑入/滑出的动画时长
    private ValueAnimator animator = ValueAnimator.ofInt(0, 100);
    private int state = -1; //-1：隐藏状态，1：slideOut状态, 2: slideIn状态, 0: 完全停驻状态
    /**
     * Last progress seen by the slide-out listener. While sliding, the _doShow listener drops
     * frames below it so the offset does not jump backwards.
     */
    private int lastProgress = 0;
    private int delayMillis = 5000;//default show stay 5000ms
    private Runnable collapseRunnable;
    private int horizontalMargin = 0;
    /**
     * Extra pixels added to the travel distance, so the hidden position sits the window height
     * plus the status bar height plus this value above the top.
     */
    private int extraOffset = 0;

    public static synchronized SlidingTopNotification getInstance(){
        if (instance == null){
            instance = new SlidingTopNotification();
        }

        return instance;
    }

    /**
     * 滑入后延迟后才执行滑出，防止滑入未结束又开始滑出
     */
    private void scheduleCollapse() {
        // Only a parked banner schedules a collapse, because any other state means an animation is
        // still running or the banner is hidden.
        if (state != 0){
            return;
        }
        collapseRunnable = new Runnable() {
            @Override
            public void run() {
                // Each runnable checks that it is still the current one. A collapse posted before
                // a prepare (which nulls the field) or before a newer schedule therefore does
                // nothing when it fires.
                if (collapseRunnable != this) {
                    return;
                }
                collapseRunnable = null;
                startSlideOut();
            }
        };
        MainLooper.getInstance().postDelayed(collapseRunnable, delayMillis);
    }

    /**
     * 启动滑出
     */
    public void startSlideOut() {
        // Ignored unless the banner is parked, so calls made during slide-in, during slide-out or
        // after hiding have no effect. onClickBar relies on this as well.
        if (state != 0){
            return;
        }

        try {
            if (animator != null) {
                animator.setDuration(duration);
                animator.removeAllUpdateListeners();
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (mLayoutParams == null) {
                            return;
                        }
                        state = 1;
                        int progress = (int) animation.getAnimatedValue();
                        lastProgress = progress;
                        int statusBarHeight = mLayoutParams.height + StatusBarUtil.getStatusBarHeight() + extraOffset;
                        // Example: height 120, status bar 60 and extraOffset 0 give a distance of
                        // 180. Progress 50 gives value 90, so y is -90, and progress 100 puts the
                        // window fully above the screen at -180.
                        int value = (int) (statusBarHeight * (progress * 1.0f / 100));
                        mLayoutParams.y = 0 - value;
                        if (viewShowed) {
                            mWindowManager.updateViewLayout(rootView, mLayoutParams);
                        }
                        if (progress == 100) {
                            finishSlideOut();
                        }
                    }
                });
                animator.start();
            }
        }catch (Exception e){

        }
    }

    /**
     * 结束滑出，清理资源
     */
    public void finishSlideOut() {
        animator.removeAllUpdateListeners();
        state = -1;
        // With rootView null, show returns early until prepare supplies a new view.
        this.rootView = null;

        //滑动隐藏，调用super.hide移除window
        this.viewShowed = false;
        hide();
    }

    /**
     * 设置动画时长
     * @param duration
     */
    public void setDuration(int duration){
        this.duration = duration;
    }

    /**
     * 显示提示根布局，用于在对应的activity生命周期滑入滑出
     * @param rootView
     * @param height 窗口高度
     */
    public void prepare(View rootView, int height){
        if (null == rootView){
            return;
        }
        // Removes any window still showing from a previous prepare before the state is reset.
        super.hide();
        this.state = -1;
        this.lastProgress = 0;
        this.collapseRunnable = null;
        animator.removeAllUpdateListeners();
        this.rootView = rootView;
        this.mWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        this.mHeight = mContext.getResources().getDisplayMetrics().heightPixels;

        int maxWidth = DeviceUtils.dp2px(mContext, 550);
        // The width is the screen width minus both margins, capped at dp2px(550). With margin 0
        // and a 1650px cap, a 1080px screen keeps 1080 while a 2560px screen is cut to 1650.
        int windowWidth= mWidth - horizontalMargin * 2;
        if (windowWidth > maxWidth){
            windowWidth = maxWidth;
        }
        mLayoutParams =
                new WindowManager.LayoutParams(windowWidth, height, WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                                | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        PixelFormat.TRANSLUCENT);
        mLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    }

    /**
     *  设置停留显示时间
     * @param delayMillis
     */
    public void setDelayMillis(int delayMillis){
        this.delayMillis = delayMillis;
    }

    @Override
    protected void _doShow(IBinder token) {
        try {
            mLayoutParams.token = token;

            // When already parked, the window is re-attached or relaid at its current offset
            // before the animator restarts.
            if (state == 0) {
                //已经完成滑入动画，直接显示在状态行下方
                if (!viewShowed) {
                    removeViewImmediate();
                    mWindowManager.addView(rootView, mLayoutParams);
                } else {
                    mWindowManager.updateViewLayout(rootView, mLayoutParams);
                }
                viewShowed = true;
            }

            if (animator != null){
                animator.setDuration(duration);
                animator.removeAllUpdateListeners();
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (mLayoutParams == null){
                            return;
                        }
                        int progress = (int)animation.getAnimatedValue();
                        int statusBarHeight = mLayoutParams.height + StatusBarUtil.getStatusBarHeight() + extraOffset;
                        int value = (int)(statusBarHeight * (progress * 1.0f / 100));

                        //滑入时初始化y位置，滑出时不更新动画进度
                        if (state == -1) {
                            mLayoutParams.y = value - statusBarHeight;
                            state = 2;
                        } else if (state == 2) {
                            if (progress < lastProgress) {
                                //正在收起视图不需要更新
                                return;
                            }
                            mLayoutParams.y = value - statusBarHeight;
                        }else if (state == 1) {
                            if (progress < lastProgress) {
                                //正在隐藏视图不需要更新
                                return;
                            }
                            mLayoutParams.y = 0 - value;
                        }

                        if (!viewShowed) {
                            removeViewImmediate();
                            mWindowManager.addView(rootView, mLayoutParams);
                        } else {
                            mWindowManager.updateViewLayout(rootView, mLayoutParams);
                        }
                        viewShowed = true;

                        // At the end, a slide-in parks and schedules the collapse, and a slide-out
                        // tears down. If _doShow ran while already parked, no branch above moved
                        // y, so the state stays 0 and no new collapse is scheduled.
                        if (progress == 100){
                            if (state == 2) {
                                state = 0;
                                scheduleCollapse();
                            } else if (state == 1) {
                                finishSlideOut();
                                return;
                            }
                            state = 0;
                        }
                    }
                });
                animator.start();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initDrag() {

    }

    @Override
    protected void onClickBar() {
        // Forwards the tap to the root view's click listener, then slides out. The slide-out only
        // starts if the banner is parked.
        if (null != rootView){
            rootView.callOnClick();
        }
        startSlideOut();
    }

    @Override
    public void show(Activity activity, boolean dim) {
        // Without a root view from prepare there is nothing to attach, so show is skipped.
        if (rootView == null){
            return;
        }
        super.show(activity, dim);
    }
}
