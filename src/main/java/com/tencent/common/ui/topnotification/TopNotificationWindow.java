/*
 * A floating window that attaches a caller's view at the top of the current activity, centred,
 * full width and content height. showPopup registers the window with the lifecycle callbacks and
 * shows it, and _doShow attaches or relays the view and starts the one-time auto-hide timer. Taps
 * and upward swipes come from a SwipeTouchListener set on the root view. dismiss unregisters the
 * window, animates it out, and tells a root view that implements NotifyCloseListener how it
 * closed.
 */
package com.tencent.common.ui.topnotification;

import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.tencent.floatingbar.FloatingBarBaseView;
import com.tencent.floatingbar.FloatingBarLifecycleCallbacks;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.ActivityUtil;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;

public class TopNotificationWindow extends FloatingBarBaseView {

    private boolean firstShow = true;
    private boolean dismissOnHide = false; //为ture时，调用hide时，等效于dismiss
    private int autoHideDelay; //如果大于0，会自动消失
    private Runnable autoHideTask;

    public TopNotificationWindow(@NonNull View rootView) {
        this.rootView = rootView;
        mContext = rootView.getContext();

        initWindowManager();
        initLayoutParams();
        initDrag();
    }

    /**
     * 为true时，调用hide等效于dismiss
     */
    public void setDismissOnHide(boolean dismissOnHide) {
        this.dismissOnHide = dismissOnHide;
    }

    /**
     * 设置自动隐藏的延迟时间，大于0时在显示后自动关闭
     */
    public void setAutoHideDelay(int autoHideDelay) {
        this.autoHideDelay = autoHideDelay;
    }

    /**
     * 隐藏悬浮条。dismissOnHide为true时改为调用dismiss(false)
     */
    @Override
    public void hide() {
        if (dismissOnHide) {
            dismiss(false);
        } else {
            super.hide();
        }
    }

    @Override
    protected void _doShow(IBinder token) {
        try {
            mLayoutParams.token = token;
            if (!viewShowed) {
                removeViewImmediate();
                mWindowManager.addView(rootView, mLayoutParams);
            } else {
                mWindowManager.updateViewLayout(rootView, mLayoutParams);
            }
            viewShowed = true;

            scheduleAutoHide();

            // After the first show has played its enter animation, the style is cleared on the
            // next frame so later re-shows of the same window appear without animating again.
            // dismiss sets the style back for the exit.
            if (firstShow) {
                // 首次显示后去掉窗口动画
                rootView.post(() -> {
                    mLayoutParams.windowAnimations = 0;
                    if (this.rootView != null && this.rootView.isAttachedToWindow()) {
                        mWindowManager.updateViewLayout(rootView, mLayoutParams);
                    }
                });
            }
            firstShow = false;
        } catch (Exception e) {

        }
    }

    /**
     * @param fromSwipe 是否由滑动触发的消失
     */
    public void dismiss(boolean fromSwipe) {
        // Cleared first so that the hide posted below runs the plain base hide instead of calling
        // dismiss again.
        dismissOnHide = false;
        FloatingBarLifecycleCallbacks.getInstance().removeBar(this);

        if (autoHideTask != null) {
            MainLooper.getInstance().removeCallbacks(autoHideTask);
        }
        if (rootView != null && rootView.isAttachedToWindow()) {
            // The exit style is applied with a layout update first, and the hide is posted, so the
            // view is removed after that update.
            mLayoutParams.windowAnimations = R.style.popWindowAnimStyle;
            mWindowManager.updateViewLayout(rootView, mLayoutParams);
            rootView.post(this::hide);
        }
        // Runs whether or not the view was still attached.
        if (rootView instanceof NotifyCloseListener) {
            ((NotifyCloseListener) rootView).onClose(fromSwipe);
        }
    }

    private void scheduleAutoHide() {
        // The task is created once per window and never cleared, so re-shows do not restart the
        // timer; it counts from the first show.
        if (autoHideDelay > 0 && autoHideTask == null) {
            autoHideTask = () -> dismiss(false);
            MainLooper.getInstance().postDelayed(this.autoHideTask, this.autoHideDelay);
        }
    }

    @Override
    protected void initDrag() {
        if (rootView != null) {
            rootView.setOnTouchListener(new SwipeTouchListener(mContext) {
                @Override
                void onSingleTap() {
                    TopNotificationWindow.this.onClickBar();
                }

                @Override
                void onSwipeUp() {
                    // Only this path passes true, which lets a NotifyCloseListener view react to
                    // the swipe.
                    TopNotificationWindow.this.dismiss(true);
                }
            });
        }
    }

    @Override
    protected void initLayoutParams() {

        mLayoutParams = new WindowManager.LayoutParams();

        // 设置窗口类型
        mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        mLayoutParams.flags |= (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        mLayoutParams.format = PixelFormat.TRANSLUCENT;

        mLayoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

        mLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        mLayoutParams.windowAnimations = R.style.popWindowAnimStyle;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void onClickBar() {
        if (null != rootView){
            // Forwards the tap to the root view's own click listener, then closes without marking
            // a swipe.
            rootView.callOnClick();
        }
        dismiss(false);
    }

    public void showPopup() {
        // Registration happens before showing, matching the removeBar call in dismiss.
        FloatingBarLifecycleCallbacks.getInstance().addBar(this);
        mLayoutParams.windowAnimations = R.style.popWindowAnimStyle;

        show(ActivityUtil.gCurrentActivity, false);
    }
}
