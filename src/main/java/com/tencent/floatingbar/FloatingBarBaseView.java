/*
 * Provides an abstract base for a small overlay window, attached to an activity's window, that can
 * be dragged and snaps to the nearer side edge of the screen. The constructor builds the window
 * manager, the layout params, the subclass view and the touch listener, in that order. Touch
 * events move the window; on release it snaps sideways and rounds only the corners facing the
 * screen centre, and a short tap calls onClickBar. show needs the activity's window token: if the
 * window is not attached yet it posts one retry after 300 ms, and _doShow does the adding. hide
 * removes the view and cancels a pending retry.
 */
package com.tencent.floatingbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.utils.ContextHolder;

import java.math.BigDecimal;

/**
 * Floating bar 的抽象基类
 */

public abstract class FloatingBarBaseView
{
    static final String TAG = "FloatingBarBaseView";

    protected Context mContext;

    protected View rootView;
    protected WindowManager mWindowManager;
    protected WindowManager.LayoutParams mLayoutParams;
    /**
     * Raw screen coordinates of the previous touch event, so each MOVE applies only the distance
     * moved since the last event.
     */
    protected float mPrevX;
    protected float mPrevY;
    protected int mWidth, mHeight;
    protected int radius;
    /**
     * DOWN position and time of the current gesture, used to tell a tap from a drag.
     */
    protected float mStartX;
    protected float mStartY;
    protected BigDecimal mStartClickTime;
    protected TokenRetryRunnable mGetTokenRunnable ;
    /**
     * Read by the lifecycle manager: when true the bar is hidden on activity pause; when false it
     * is hidden only on stop.
     */
    protected boolean hideOnPause = true;
    protected boolean isMove = false;
    protected boolean hideInLandscape;
    /**
     * Set to -1 when show resets the position, and overwritten with the window position after
     * every changeShape call.
     */
    protected float lastXPosition = -1f;
    protected float lastYPosition = -1f;
    protected boolean viewShowed = false;


    /**
     * initDrag installs the listener on rootView, so initView must assign rootView first. Because
     * these calls run from the base constructor, subclass overrides execute before the subclass's
     * own field initializers.
     */
    public FloatingBarBaseView(){
        mContext = ContextHolder.getApplicationContext();
        // 24 dp corner radius used by both corner-shaping paths below.
        radius = DeviceUtils.dp2px(mContext, 24);
        initWindowManager();
        initLayoutParams();
        initView();
        initDrag();
    }

    protected abstract void initView();
    protected abstract void onClickBar();

    protected void initWindowManager()
    {
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
    }

    //设置滑动、位置调整
    protected void initLayoutParams()
    {
        // Screen size is captured only here; drag clamping and edge snapping keep using it until
        // initLayoutParams runs again, for example through show with resetPosition.
        mWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        mHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        // A 60×44 dp window. FLAG_NOT_FOCUSABLE leaves key input with the activity underneath.
        mLayoutParams = new WindowManager.LayoutParams(DeviceUtils.dp2px(mContext, 60), DeviceUtils.dp2px(mContext, 44),
                WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, PixelFormat.TRANSLUCENT);
        mLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        // x equals screen width minus the window width, so the bar starts flush with the right
        // edge.
        mLayoutParams.x = mWidth - DeviceUtils.dp2px(mContext, 60);
        // Integer division happens first: height 2000 gives 333 * 3 = 999, not exactly half.
        mLayoutParams.y = mHeight / 6 * 3;
    }

    //拖动事件
    protected void initDrag()
    {
        // Every branch returns false. Later MOVE and UP events therefore reach this listener only
        // if the view's own onTouchEvent consumes DOWN, as a clickable view does.
        rootView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent event)
            {
                switch (event.getActionMasked())
                {
                    case MotionEvent.ACTION_DOWN:
                        mPrevX = event.getRawX();
                        mPrevY = event.getRawY();
                        mStartX = mPrevX;
                        mStartY = mPrevY;

                        // Wall-clock milliseconds; the UP branch compares the difference with 150.
                        mStartClickTime = BigDecimal.valueOf(System.currentTimeMillis());
                        isMove = false;

                        break;

                    case MotionEvent.ACTION_MOVE:
                        //消除移动中的误点击 设置一个移动距离的阈值所以距离不大于30时不算移动
                        float leftX = Math.abs(event.getRawX() - mStartX);
                        // Distance from the DOWN point, not from the previous event, so a slow
                        // drag that adds up past the threshold still counts as a move.
                        float leftY = Math.abs(event.getRawY() - mStartY);

                        float prevX = event.getRawX() - mPrevX;
                        float prevY = event.getRawY() - mPrevY;

                        // x and y are ints, so the compound assignment truncates: x 50 plus a
                        // delta of 12.7 becomes 62.
                        mLayoutParams.x += prevX;
                        mLayoutParams.y += prevY;

                        mPrevX = event.getRawX();
                        mPrevY = event.getRawY();
                        // 贴边位置以及固定Y坐标方法
                        if (mLayoutParams.x < 0)
                            mLayoutParams.x = 0;
                        // Clamps with the view's measured size so the whole window stays on
                        // screen.
                        if (mLayoutParams.x > mWidth - rootView.getWidth())
                            mLayoutParams.x = mWidth - rootView.getWidth();
                        if (mLayoutParams.y < 0)
                            mLayoutParams.y = 0;
                        if (mLayoutParams.y > mHeight - rootView.getHeight())
                            mLayoutParams.y = mHeight - rootView.getHeight();

                        try {
                            // updateViewLayout throws if the view is not attached to the window
                            // manager; catching it keeps a drag over a detached view from
                            // crashing.
                            mWindowManager.updateViewLayout(rootView, mLayoutParams);
                        }catch (Exception e){
                            Log.d(TAG,e.toString());
                        }


                        // Runs before isMove is updated, so corner rounding is based on the state
                        // before this event.
                        changeShape(event.getActionMasked());

                        // Once set, isMove stays true until the next DOWN, which blocks the click
                        // on UP.
                        if (leftX > 30 || leftY > 30){
                            isMove = true;
                        }

                        return false;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        changeShape(event.getActionMasked());

                        BigDecimal clickTime = BigDecimal.valueOf(System.currentTimeMillis());

                        // A click needs no drag past 30 px and under 150 ms from DOWN. Only UP
                        // counts here, so a cancelled touch never triggers onClickBar.
                        if (event.getActionMasked() == MotionEvent.ACTION_UP && !isMove && mStartClickTime != null && (Math.abs(clickTime.subtract(mStartClickTime).floatValue()) < 150f)) {
                            onClickBar();
                        }
                        return false;
                }
                return false;
            }
        });
    }

    public boolean isHideOnPause(){
        return hideOnPause;
    }

    /**
     * With resetPosition true, the screen size and default position are recomputed before showing.
     * A null token means the activity window is not attached yet.
     */
    public void show(Activity activity, boolean resetPosition)
    {
        try {
            IBinder token = activity.getWindow().getDecorView().getWindowToken();
            if (resetPosition){
                initLayoutParams();
                lastXPosition = lastYPosition = -1f;
            }

            if (token == null)
            {
                if (mGetTokenRunnable != null)
                    mGetTokenRunnable.cancel();
                // Drops a retry that is still queued, so only the newest activity's retry can
                // fire.
                MainLooper.getInstance().removeCallbacks(mGetTokenRunnable);
                mGetTokenRunnable = new TokenRetryRunnable(activity);
                MainLooper.getInstance().postDelayed(mGetTokenRunnable, 300);
                return;
            }

            _doShow(token);
        }
        catch (Exception e)
        {
            com.tencent.tlog.b.m(e);
        }
    }
    protected abstract void _doShow(IBinder token);

    public void hide()
    {
        // The retry is cancelled as well, so a pending run cannot show the bar again after hide.
        removeViewImmediate();
        if(null != mGetTokenRunnable)
            mGetTokenRunnable.cancel();
    }

    protected void removeViewImmediate(){
        try {
            // Removes the view only if it is attached; viewShowed is cleared either way.
            if (null != rootView && rootView.isAttachedToWindow()) {
                mWindowManager.removeViewImmediate(rootView);
            }
            viewShowed = false;
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void setHideInLandscape(boolean hideInLandscape){
        this.hideInLandscape = hideInLandscape;
    }

    public boolean isHideInLandscape (){
        return hideInLandscape;
    }

    /**
     * 延迟重试获取Token并显示的任务
     */
    class TokenRetryRunnable implements Runnable
    {
        /**
         * Becomes null on cancel, which turns a later run into a no-op.
         */
        private Activity activity;
        public TokenRetryRunnable(Activity activity)
        {
            this.activity = activity;
        }
        public void cancel()
        {
            this.activity = null;
        }
        @Override
        public void run()
        {
            // Removes both this task and whichever retry mGetTokenRunnable currently holds from
            // the main-looper queue before doing any work.
            MainLooper.getInstance().removeCallbacks(mGetTokenRunnable);
            MainLooper.getInstance().removeCallbacks(this);
            if (activity == null)
                return;
            if (activity.isFinishing() || activity.isDestroyed())
            {
                cancel();
                return;
            }
            IBinder token = null;
            try
            {
                // The token can still be null here. _doShow is called regardless, so
                // implementations must accept a null token.
                token = activity.getWindow().getDecorView().getWindowToken();
            }
            catch (Exception e)
            {
                // 获取失败时以空token显示
            }

            _doShow(token);

            // Cancels itself after showing, so a repeated run does nothing.
            cancel();
        }
    }

    private boolean isLeftPosition(){
        // True when the window's centre is at or left of the screen centre. With width 1080 and a
        // 180 px window, the threshold is 540 - 90 = 450: x 450 counts as left, x 451 as right.
        return mLayoutParams.x  <=  (mWidth / 2 - mLayoutParams.width / 2);
    }

    protected void _changeShapeWithPosition() {
        if (isLeftPosition()) {
            mLayoutParams.x = 0;
        } else {
            // Uses the layout width, not the measured view width, so the window sits flush against
            // the right edge.
            mLayoutParams.x = mWidth - mLayoutParams.width;
        }
    }

    protected void _resetShape(){
        if (rootView.getBackground() instanceof GradientDrawable) {
            GradientDrawable drawable = (GradientDrawable) rootView.getBackground();
            if (drawable == null)
                return;

            if (isLeftPosition())
                drawable.setCornerRadii(new float[]{0, 0, radius, radius, radius, radius, 0, 0});
            else
                drawable.setCornerRadii(new float[]{radius, radius, 0, 0, 0, 0, radius, radius});
        }
    }

    /**
     * Three cases: while a drag is still under the threshold, all four corners are rounded; once
     * it counts as a move, MOVE changes nothing; any other action rounds the inner side, snaps to
     * an edge and applies the layout. _resetShape runs before the snap, so both decisions use the
     * same x.
     */
    protected void changeShape(int action)
    {

        if (!isMove && action == MotionEvent.ACTION_MOVE) {
            if (rootView.getBackground() instanceof GradientDrawable) {
                GradientDrawable drawable = (GradientDrawable) rootView.getBackground();
                if (drawable != null)
                    drawable.setCornerRadii(new float[]{radius, radius, radius, radius,
                            radius, radius, radius, radius});
            }

        } else if(action == MotionEvent.ACTION_MOVE){
            //do nothing
        }else {
            _resetShape();
            _changeShapeWithPosition();
            mWindowManager.updateViewLayout(rootView, mLayoutParams);
        }

        // Records the position after any snap.
        lastXPosition = mLayoutParams.x;
        lastYPosition = mLayoutParams.y;
    }
}
