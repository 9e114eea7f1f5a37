/*
 * Routes vertical drags that start on the video player to the player's own touch listener, and
 * leaves every other touch to normal CoordinatorLayout dispatch. On a down event inside the
 * player's parent, a copy of the down is kept, and later events go to a GestureDetector whose
 * callbacks below classify the gesture once per touch sequence. Once the gesture counts as
 * vertical, the saved down is replayed to the player first, then each following event is forwarded
 * and consumed. Up or cancel clears the per-gesture state, and setPlayerView must be given a
 * non-null player before any routing happens.
 */
package com.tencent.gamehelper.ui.information;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.tencent.gamehelper.video.PlayerView;

/**
 * 自定义CoordinatorLayout，解决滑动过程中手势冲突问题
 */
public class InformationDetailCoordinatorLayout extends CoordinatorLayout implements GestureDetector.OnGestureListener {

    public InformationDetailCoordinatorLayout(Context context) {
        super(context);
    }

    public InformationDetailCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InformationDetailCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Classification of the current touch sequence; only the first classification after a down
     * sticks, because the callbacks below change it only while it is UNKNOW.
     */
    private enum State {
        UNKNOW,
        CLICK,
        HORIZONTAL_SCROLL,
        VERTICAL_SCROLL,
    }

    /**
     * Null until the first down reaches the player branch; a null state never equals
     * VERTICAL_SCROLL, so nothing is forwarded before that.
     */
    private State mState;
    private boolean mDispatchToPlayerView = false;
    /**
     * Own copy made with MotionEvent.obtain, recycled either when it is replayed to the player or
     * when the next down replaces it.
     */
    private MotionEvent mDownEvent;

    @Nullable
    private PlayerView mPlayerView;

    @Nullable
    private GestureDetector mGestureDetector;

    private boolean isDispatchToPlayerView() {
        return mDispatchToPlayerView && mState == State.VERTICAL_SCROLL;
    }

    /**
     * Compares screen coordinates against inclusive bounds built from the measured size; for
     * example, a view at (0, 200) sized 1080x600 accepts y from 200 to 800.
     */
    private boolean isTouchPointInView(View view, int x, int y) {
        if (view == null) {
            return false;
        }

        final int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        return y >= top && y <= bottom && x >= left && x <= right;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Without a player, its touch listener, the detector or a View parent there is nothing to
        // route, so plain dispatch is used.
        if (mPlayerView == null || mGestureDetector == null || mPlayerView.mOnTouchListener == null || !(mPlayerView.getParent() instanceof View)) {
            // 当前不存在视频
            return super.dispatchTouchEvent(ev);
        }

        Log.d("CoordinatorLayout", "dispatchTouchEvent event.getAction = " + ev.getAction());
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mState = State.UNKNOW;
            if (mDownEvent != null) {
                mDownEvent.recycle();
            }
            mDownEvent = MotionEvent.obtain(ev);
            int x = (int) ev.getRawX();
            int y = (int) ev.getRawY();
            if (isTouchPointInView((View) mPlayerView.getParent(), x, y)) {
                Log.d("CoordinatorLayout", "dispatchTouchEvent mDispatchToPlayerView = true");
                mDispatchToPlayerView = true;
            }
        }

        if (mDispatchToPlayerView) {
            mGestureDetector.onTouchEvent(ev);
        }


        boolean isDispatchToPlayerView = false;
        // Replaying the saved down first gives the player a sequence that begins with a down even
        // though it joins mid-gesture; nulling it afterwards keeps it from being replayed on later
        // moves.
        if (isDispatchToPlayerView()) {
            if (mDownEvent != null) {
                // 先将保存的down事件传递给playerView
                mPlayerView.mOnTouchListener.onTouch(mPlayerView, mDownEvent);
                mDownEvent.recycle();
                mDownEvent = null;
            }

            // 如果是上下滑动, 就将手势交给播放器处理
            mPlayerView.mOnTouchListener.onTouch(mPlayerView, ev);
            isDispatchToPlayerView = true;
        }

        // The reset comes after forwarding, so the up or cancel itself still reaches the player.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            mDispatchToPlayerView = false;
            mState = State.UNKNOW;
        }

        // Consumed events skip super, so children and scrolling behaviors don't see the rest of a
        // vertical gesture.
        if (isDispatchToPlayerView) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        Log.d("CoordinatorLayout", "dispatchTouchEvent onDown");
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Log.d("CoordinatorLayout", "dispatchTouchEvent onFling velocityX = " + velocityX + " velocityY = " + velocityY);
        if (mState == State.UNKNOW) {
            if (Math.abs(velocityY) > Math.abs(velocityX) * 1.5f) {
                mState = State.VERTICAL_SCROLL;
            } else {
                mState = State.HORIZONTAL_SCROLL;
            }
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        Log.d("CoordinatorLayout", "dispatchTouchEvent onLongPress");
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Log.d("CoordinatorLayout", "dispatchTouchEvent onScroll distanceX = " + distanceX + " distanceY = " + distanceY);
        // Vertical wins only when the Y distance exceeds 1.5 times the X distance: distanceX 4 and
        // distanceY 10 gives 10 > 6, vertical; distanceX 8 and distanceY 10 gives 10 > 12, false,
        // so horizontal.
        if (mState == State.UNKNOW) {
            if (Math.abs(distanceY) > Math.abs(distanceX) * 1.5f) {
                mState = State.VERTICAL_SCROLL;
            } else {
                mState = State.HORIZONTAL_SCROLL;
            }
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        Log.d("CoordinatorLayout", "dispatchTouchEvent onShowPress");
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        Log.d("CoordinatorLayout", "dispatchTouchEvent onSingleTapUp");
        if (mState == State.UNKNOW) {
            mState = State.CLICK;
        }
        return false;
    }

    /**
     * The detector is created once, on the first non-null player, and is kept afterwards; passing
     * null later turns routing off through the null check in dispatchTouchEvent.
     */
    public void setPlayerView(PlayerView playerView) {
        mPlayerView = playerView;
        if (mPlayerView != null && mGestureDetector == null) {
            mGestureDetector = new GestureDetector(getContext(), this);
        }
    }
}
