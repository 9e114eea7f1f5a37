/*
 * Turns raw touches on a PlayerView into click, double-click and long-press speed-up behaviour.
 * Touches go through a GestureDetector: single taps and double taps go to the listener, and a long
 * press in the left or right third sets the speed to 2.0. Every ACTION_UP or ACTION_CANCEL calls
 * restoreSpeed. The static speed and version shared by all instances let each one pick up the
 * latest user-chosen speed when it next restores.
 */
package com.tencent.gamehelper.video;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.mars.xlog.Log;

public class PlayerViewSpeedUpTouchListener {
    private final String TAG = "PlayerViewSpeedUpTouchListener";
    private PlayerView mHostPlayerView = null;
    /**
     * Static and shared by all instances, set by setUserTargetSpeed. restoreSpeed returns to this
     * value once it is set after construction, else to the host's speed at construction.
     */
    private static float sUserTargetSpeed = 1.0f;
    /**
     * Bumped on each setUserTargetSpeed call, so instances can tell that their cached speed is out
     * of date.
     */
    private static int sUserTargetSpeedVersion = 0;
    private float mUserTargetSpeed = 1.0f;
    private int mUserTargetSpeedVersion = 0;
    private IOnSpeedUpListener mSpeedUpListener = null;
    private GestureDetector gestureDetector = null;

    public PlayerViewSpeedUpTouchListener(PlayerView hostPlayerView) {
        mHostPlayerView = hostPlayerView;
        
        mUserTargetSpeed = mHostPlayerView.getPlayerSpeed();
        // Copying the current version means the host's own speed from construction is used until
        // setUserTargetSpeed is called again.
        mUserTargetSpeedVersion = sUserTargetSpeedVersion;
        // 在手势识别中，可以添加双击事件、单击事件、滑动事件等等
        gestureDetector = new GestureDetector(mHostPlayerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mSpeedUpListener != null) {
                    mSpeedUpListener.onDoubleClick();
                }
                // The super call returns false, so the tap does not count as handled here.
                return super.onDoubleTap(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);

                doOnLongPress(e);
            }
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mSpeedUpListener != null) {
                    mSpeedUpListener.onNormalClick();
                }
                return super.onSingleTapConfirmed(e);
            }
        });
    }

    private void doOnLongPress(MotionEvent e) {
        if (mHostPlayerView == null) {
            return;
        }

        if (isInTarget(e.getX())) {
            // 长按时倍速
            mHostPlayerView.onSpeedChange(2.0f);
            if (mSpeedUpListener != null) {
                mSpeedUpListener.onSpeedUp(true);
            }
        }
    }

    private boolean isInTarget(float x) {
        if (mHostPlayerView == null) {
            return false;
        }
        int width = mHostPlayerView.getWidth();
        // Both ranges are open at each end. Example: with a width of 900, x must be strictly
        // inside 0..300 or 600..900, so x = 450, x = 0 and x = 300 all fail.
        int[] leftRange = new int[]{0, width / 3};
        int[] rightRange = new int[]{(int)(width * (2.0f / 3.0f)), width};
        if ((x > leftRange[0] && x < leftRange[1]) || (x > rightRange[0] && x < rightRange[1])) {
            return true;
        }
        return false;
    }

    /**
     * 用户主观设置的速度
     */
    public static void setUserTargetSpeed(float userTargetSpeed) {
        sUserTargetSpeed = userTargetSpeed;
        sUserTargetSpeedVersion++;
    }

    public boolean onTouch(View v, MotionEvent event, boolean ignoreGesture) {
        if (mHostPlayerView == null) {
            return false;
        }
        // When gestures are ignored, clicks and speed-up are skipped, but up and cancel events
        // below still restore the speed.
        if (ignoreGesture == false) {
            gestureDetector.onTouchEvent(event);
        }

        Log.e(TAG, "event->" + event);
        // Runs on every release, not only after a long press, so each lift also sends
        // onSpeedUp(false).
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            restoreSpeed();
        }

        // Always false, so the touch is never consumed here and other handlers still receive it.
        return false;
    }

    public void restoreSpeed() {
        if (mHostPlayerView != null) {
            // Example: an instance built with the host at 1.5 keeps 1.5. After
            // setUserTargetSpeed(1.25) the versions differ, so 1.25 is cached and applied.
            if (mUserTargetSpeedVersion != sUserTargetSpeedVersion) {
                mUserTargetSpeed = sUserTargetSpeed;
                mUserTargetSpeedVersion = sUserTargetSpeedVersion;
            }
            mHostPlayerView.onSpeedChange(mUserTargetSpeed);
        }
        // Notified even when there is no host view.
        if (mSpeedUpListener != null) {
            mSpeedUpListener.onSpeedUp(false);
        }
    }

    public void setSpeedUpListener(IOnSpeedUpListener listener) {
        mSpeedUpListener = listener;
    }

    /**
     * A class with empty methods rather than an interface, so subclasses override only the
     * callbacks they need.
     */
    public static class IOnSpeedUpListener {
        /**
         * 普通点击
         */
        public void onNormalClick() {

        }

        /**
         * 双击
         */
        public void onDoubleClick() {

        }

        /**
         * 判断回调
         *
         * @param isSpeedUp true:当前倍速播放， false:恢复
         */
        public void onSpeedUp(boolean isSpeedUp) {

        }
    }

}
