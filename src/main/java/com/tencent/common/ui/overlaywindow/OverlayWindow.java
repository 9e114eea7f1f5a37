/*
 * Base for a floating window that is added directly to the WindowManager. A subclass supplies the
 * content view and its size; show() then builds the LayoutParams, positions the view, adds it and
 * reports the add to the OverlayWindowManager counter. Touch on the content view drags the window
 * or pinch-scales it up to the screen width. On release, a gesture counts as a click or snaps the
 * window to the left or right edge. After show(), a main-looper handler polls every second for
 * foreground changes and for a new display rotation; a rotation hides the window and re-shows it a
 * second later. remove() stops both polls and detaches the view, so setContentView must be called
 * again before the next show().
 */
package com.tencent.common.ui.overlaywindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.tencent.gamehelper.base.foundationutil.ActivityUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;

import java.util.ArrayList;

/**
 * Subclasses implement the lifecycle callbacks. gone, hide, remove, setContentViewSize and show
 * are synchronized on the instance, while the handler and touch callbacks run on the main thread
 * without taking that lock.
 */
public abstract class OverlayWindow
{
    public static final String TAG = "OverLayWindowBase";
    // View默认长宽
    protected int mViewDefaultWidth = 0;
    protected int mViewDefaultHeight = 0;
    // 默认显示位置
    protected int mDefaultX = -1;
    protected int mDefaultY = -1;
    // 手势缩放的比率
    protected float mScale = 1.0f;
    protected Context mAppContext = null;
    /**
     * show() returns only SHOW_OVERLAY_SUCCESS or SHOW_OVERLAY_FAILED; no method in this class
     * returns SHOW_OVERLAY_NOTICE.
     */
    public static final int SHOW_OVERLAY_SUCCESS = 1001;
    public static final int SHOW_OVERLAY_FAILED = 1002;
    private static final int MSG_CHECK_PERMISSION = 0x101;
    private static final int MSG_CHECK_SCREEN_ORIENTATION = 0x102;
    public static final int SHOW_OVERLAY_NOTICE = 1003;

    // windowManager
    private WindowManager mWindowManager = null;
    // window布局参数
    private WindowManager.LayoutParams mLayoutParams = null;
    // mContentView是否已经被放置到了window上，防止重复添加
    protected boolean mViewHasSet = false;
    // 用于隐藏或显示等
    private View mContentView = null;
    // 屏幕宽
    protected int mScreenWidth = 0;
    // 屏幕高
    protected int mScreenHeight = 0;
    /**
     * Holds the last seen Surface.ROTATION_* value. The orientation poll compares the display
     * against it, and bindWindowToBound picks its formula from it.
     */
    protected int mScreenOrientation = Surface.ROTATION_0;
    // 是否有悬浮窗权限
    private boolean mHasPermission = false;
    // 应用是否在前台
    private boolean isAppForeground = true;

    private RectF mMultiOriginalRect = null;
    private ArrayList<Integer> mPointerIndexList = new ArrayList<>();
    /**
     * Device-scaled distance in pixels. A finished single-finger gesture shorter than this counts
     * as a click.
     */
    private int mScaledTouchSlop;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case MSG_CHECK_PERMISSION:
                {
                    /*
                    应用是否在前台状态切换了
                    */
                    com.tencent.tlog.b.j(TAG, "MSG_CHECK_PERMISSION");
                    // Rescheduled before the callback, so a remove() it makes stops the poll;
                    // once started it otherwise repeats every 1000 ms.
                    mHandler.sendEmptyMessageDelayed(MSG_CHECK_PERMISSION, 1000);
                    // Comparing the cached flag with ActivityUtil.isForeground makes
                    // onAppStateChanged fire once per transition rather than on every tick.
                    if (isAppForeground != ActivityUtil.isForeground)
                    {
                        onAppStateChanged(ActivityUtil.isForeground);
                        isAppForeground = ActivityUtil.isForeground;
                    }
                }
                break;
                case MSG_CHECK_SCREEN_ORIENTATION:
                {
                    com.tencent.tlog.b.j(TAG, "MSG_CHECK_SCREEN_ORIENTATION");
                    if (mWindowManager != null)
                    {
                        // The display rotation, as one of the Surface.ROTATION_* constants.
                        int orientation = mWindowManager.getDefaultDisplay().getOrientation();
                        if (orientation != mScreenOrientation)
                        {
                            com.tencent.tlog.b.j(TAG, "screen orientation has changed, orientation->" + mScreenOrientation);
                            mScreenOrientation = orientation;
                            onScreenOrientationChanged(orientation);
                            // The view is hidden now and re-shown by the delayed runnable, which
                            // also re-snaps it to an edge using the updated mScreenOrientation.
                            hide();
                            MainLooper.getInstance().postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    // Returns early if remove() ran during the delay or the view
                                    // is no longer attached, because updateViewLayout requires a
                                    // view that is attached to the window manager.
                                    if (mContentView == null || mLayoutParams == null)
                                    {
                                        return;
                                    }
                                    if (!mContentView.isAttachedToWindow())
                                    {
                                        return;
                                    }
                                    if (mContentView.getParent() == null)
                                    {
                                        return;
                                    }
                                    try
                                    {
                                        // Since mViewHasSet is still true, show() only makes the
                                        // view visible and calls onShow; it does not add the view
                                        // a second time.
                                        show();
                                        bindWindowToBound();
                                        mWindowManager.updateViewLayout(mContentView, mLayoutParams);
                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            }, 1000);
                        }
                        // This poll is re-posted only while mWindowManager is non-null. Its first
                        // tick comes 2000 ms after show(), and later ticks come every 1000 ms.
                        mHandler.sendEmptyMessageDelayed(MSG_CHECK_SCREEN_ORIENTATION, 1000);
                    }
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Keeps the application context rather than the one passed in. Screen size, touch slop and
     * rotation are sampled once here; nothing in this class refreshes mScreenWidth or
     * mScreenHeight when the rotation changes.
     */
    public OverlayWindow(@NonNull Context context)
    {
        mAppContext = context.getApplicationContext();
        isAppForeground = ActivityUtil.isForeground;
        mWindowManager = (WindowManager)mAppContext.getSystemService(Context.WINDOW_SERVICE);
        mScreenHeight = DeviceUtils.getScreenHeight(mAppContext);
        mScreenWidth = DeviceUtils.getScreenWidth(mAppContext);
        mScaledTouchSlop = ViewConfiguration.get(mAppContext).getScaledTouchSlop();
        mScreenOrientation = mWindowManager.getDefaultDisplay().getOrientation();
    }

    /**
     * 窗口拖放的时候
     */
    protected void onWindowDragged()
    {

    }

    /**
     * 应用前后台状态变化时回调
     */
    protected abstract void onAppStateChanged(boolean isAppOnForeground);

    /**
     * 没有悬浮窗权限时回调
     */
    protected abstract void onNeedPermission();

    protected abstract void onOverlayPermissionChanged(boolean hasPermission);

    // 屏幕转向时回调
    protected abstract void onScreenOrientationChanged(int orientation);

    protected abstract void onAddWindowFailed();

    protected abstract void onShow();

    public void onClick(){}

    /**
     * 窗口是否全屏
     *
     * @return TRUE为全屏
     */
    public abstract boolean isFullScreen();

    /**
     * Installs the gesture listener on the current content view; a null view gets no listener.
     */
    private void initContentView()
    {
        if (mContentView == null)
        {
            return;
        }
        mContentView.setOnTouchListener(new MultiTouchGestureListener()
        {
            // Set when a second finger goes down during the current gesture, and cleared at the
            // end of onGestureEnd.
            private boolean multiTouch = false;
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Full-screen windows are never dragged or scaled. Returning false leaves the
                // event to the view's own handling.
                if (isFullScreen())
                {
                    return false;
                }
                if (mContentView == null)
                {
                    return false;
                }
                if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN)
                {
                    multiTouch = true;
                }
                return super.onTouch(v, event);
            }

            @Override
            public void onTranslate(float x, float y)
            {
                if (mContentView == null)
                {
                    return;
                }
                super.onTranslate(x, y);
                // Each delta is added to the current offset and the sum truncated to int, so a
                // step that takes x from 100 to 112.7 leaves x at 112.
                mLayoutParams.x = (int)(mLayoutParams.x + x);
                mLayoutParams.y = (int)(mLayoutParams.y + y);
                Log.e(TAG, mLayoutParams.x + " " + mLayoutParams.y);
                mWindowManager.updateViewLayout(mContentView, mLayoutParams);
                onWindowDragged();
            }

            @Override
            public void onScale(double scaleFactor)
            {
                if (mContentView == null)
                {
                    return;
                }
                // Each pinch step adds half its factor: with mScale 1.0, a factor of 0.4 gives
                // 1.2, and a 300 px default width becomes 360. A negative factor can never shrink
                // the window below its default size.
                mScale += 0.5 * scaleFactor;
                if (mScale < 1.0f)
                {
                    mScale = 1.0f;
                }
                mLayoutParams.width = (int)(mViewDefaultWidth * mScale);
                // Width is capped at the screen width and mScale is recomputed from the cap. A 600
                // px view at scale 2.0 on a 1080 px screen gets width 1080 and scale 1.8, and its
                // height is scaled by 1.8 too.
                if (mLayoutParams.width > mScreenWidth)
                {
                    mLayoutParams.width = mScreenWidth;
                    mScale = mLayoutParams.width * 1.0f / mViewDefaultWidth;
                }
                mLayoutParams.height = (int)(mViewDefaultHeight * mScale);
                mWindowManager.updateViewLayout(mContentView, mLayoutParams);
                super.onScale(scaleFactor);
            }

            @Override
            public void onGestureEnd(float dx, float dy)
            {
                if (mContentView == null)
                {
                    return;
                }
                super.onGestureEnd(dx, dy);
                if (!multiTouch)
                {
                    // The gesture's straight-line length: dx 3 and dy 4 give 5. With a slop of 8
                    // that is a click; with a slop of 4 the window is snapped to an edge instead.
                    double distance = Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
                    if (distance < mScaledTouchSlop)
                    {
                        onClick();
                    }
                    else
                    {
                        bindWindowToBound();
                        mWindowManager.updateViewLayout(mContentView, mLayoutParams);
                    }
                }
                else
                {
                    // A gesture that used two fingers is never treated as a click, however short
                    // it was.
                    bindWindowToBound();
                    mWindowManager.updateViewLayout(mContentView, mLayoutParams);
                }
                multiTouch = false;
            }
        });
    }

    // view拖放完成后控制到边界
    private void bindWindowToBound()
    {
        // Only x changes. A positive offset snaps to one side and anything else, including 0, to
        // the other. For ROTATION_0 with a 1080 px screen and a 200 px view, x > 0 gives 540 - 100
        // = 440; taking x as an offset from the screen centre, as these formulas do, that puts the
        // view's edge on the screen edge. ROTATION_180 and ROTATION_270 flip the signs, and
        // ROTATION_90 and ROTATION_270 use the heights in place of the widths.
        if (mLayoutParams.x > 0)
        {
            // 靠右
            if (mScreenOrientation == Surface.ROTATION_0)
            {
                // 竖屏
                mLayoutParams.x = mScreenWidth / 2 - mViewDefaultWidth / 2;
            }
            else if (mScreenOrientation == Surface.ROTATION_180)
            {
                //反向竖屏
                mLayoutParams.x = 0 - mScreenWidth / 2 + mViewDefaultWidth / 2;
            }
            else if (mScreenOrientation == Surface.ROTATION_90)
            {
                // 横屏
                mLayoutParams.x = mScreenHeight / 2 - mViewDefaultHeight / 2;
            }
            else if (mScreenOrientation == Surface.ROTATION_270)
            {
                //反向横屏
                mLayoutParams.x = 0 - mScreenHeight / 2 + mViewDefaultHeight / 2;
            }

        }
        else
        {
            // 靠左
            if (mScreenOrientation == Surface.ROTATION_0)
            {
                // 竖屏
                mLayoutParams.x = 0 - mScreenWidth / 2 + mViewDefaultWidth / 2;
            }
            else if (mScreenOrientation == Surface.ROTATION_180)
            {
                /*反向竖屏 */
                mLayoutParams.x = mScreenWidth / 2 - mViewDefaultWidth / 2;
            }
            else if (mScreenOrientation == Surface.ROTATION_90)
            {
                /* 横屏*/
                mLayoutParams.x = 0 - mScreenHeight / 2 + mViewDefaultHeight / 2;
            }
            else if (mScreenOrientation == Surface.ROTATION_270)
            {
                /*反向横屏*/
                mLayoutParams.x = mScreenHeight / 2 - mViewDefaultHeight / 2;
            }
        }
    }

    public Context getContext()
    {
        return mAppContext;
    }

    public boolean getViewHasSet()
    {
        return mViewHasSet;
    }

    /**
     * 计算默认显示位置
     */
    private void initDefaultLocation()
    {
        // Does nothing until the screen size is known and show() has built mLayoutParams.
        if (mScreenHeight <= 0 || mScreenWidth <= 0)
        {
            return;
        }
        if (mLayoutParams == null)
        {
            return;
        }
        // x puts the view against the positive-side edge. y simplifies to about 0.3 * H - h / 2:
        // with H 2000 and h 200 it is -1000 + 100 + 1400 = 500, so the view's far edge lies at 80%
        // of the screen height measured from the centre-based origin.
        int dx = mScreenWidth / 2 - mViewDefaultWidth / 2;
        int dy = (int)(0 - mScreenHeight / 2 + mViewDefaultHeight / 2 + (mScreenHeight * 0.8 - mViewDefaultHeight));
        mLayoutParams.x = dx;
        mLayoutParams.y = dy;
    }

    /**
     * Creates fresh LayoutParams on every call, so any drag offset or zoom held by the previous
     * params is lost. The window type depends on the API level: TYPE_APPLICATION_OVERLAY from O,
     * TYPE_TOAST from KitKat up to but not including M, and TYPE_PHONE otherwise. From P the
     * window may also extend into short-edge display cutouts.
     */
    private void initLayoutParams()
    {
        mLayoutParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            {
                mLayoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
        }
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        else
        {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        // 不获取焦点，窗口外的触摸事件交给后面的窗口处理
        mLayoutParams.packageName = mAppContext.getPackageName();
        mLayoutParams.flags = mLayoutParams.flags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        if (isFullScreen())
        {
            mLayoutParams.flags = mLayoutParams.flags | WindowManager.LayoutParams.FLAG_FULLSCREEN
                                                      | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                                                      | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR;
            mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            mLayoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            mLayoutParams.x = 0;
            mLayoutParams.y = 0;
        }
        else
        {
            mLayoutParams.flags = mLayoutParams.flags | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                                                      | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

            mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }

        // 能够让窗口中的特定部分在幕布上透出透视效果的一种透明模式格式
        mLayoutParams.format = PixelFormat.RGBA_8888;
    }

    /**
     * 将悬浮窗设为GONE
     */
    public synchronized void gone()
    {
        com.tencent.tlog.b.d(TAG, "window gone");
        if (mContentView == null)
        {
            return;
        }
        // GONE and INVISIBLE both leave the view added to the window manager, so neither
        // mViewHasSet nor the manager's count changes.
        mContentView.setVisibility(View.GONE);
    }

    /**
     * 隐藏悬浮窗
     */
    public synchronized void hide()
    {
        com.tencent.tlog.b.d(TAG, "window hide");
        if (mContentView == null)
        {
            return;
        }
        mContentView.setVisibility(View.INVISIBLE);
    }

    /**
     * 悬浮窗是否正在显示
     */
    public boolean isShowing()
    {
        if (mContentView == null)
        {
            return false;
        }
        // Only VISIBLE counts, so this is false after hide(), after gone(), and after remove() has
        // dropped the view.
        return mContentView.getVisibility() == View.VISIBLE;
    }

    /**
     * The count drops only when the view had been added.
     */
    public synchronized void remove()
    {
        com.tencent.tlog.b.d(TAG, "window remove");
        // 停止定时检查，show()会重新开始
        mHandler.removeMessages(MSG_CHECK_PERMISSION);
        mHandler.removeMessages(MSG_CHECK_SCREEN_ORIENTATION);
        if (mContentView == null || mWindowManager == null)
        {
            return;
        }
        if (mViewHasSet)
        {
            try
            {
                // A failing removeView is only logged, so the view reference and the counter are
                // still released below.
                mWindowManager.removeView(mContentView);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            mContentView = null;
            // 管理器中减少悬浮窗数量
            OverlayWindowManager.getInstance().decrementCount();
        }
        mViewHasSet = false;
    }

    /**
     * Only replaces the view and installs the listener; it neither adds the view to the window
     * manager nor touches mViewHasSet, so call it before show() or after remove().
     */
    public void setContentView(View view)
    {
        mContentView = view;
        initContentView();
    }

    /**
     * 设定悬浮窗口大小
     *
     * @param width  宽
     * @param height 高
     */
    public synchronized void setContentViewSize(int width, int height)
    {
        com.tencent.tlog.b.j(TAG, "setContentViewSize, width->" + width + " height->" + height);
        mViewDefaultWidth = width;
        mViewDefaultHeight = height;
    }

    /**
     * 设置启动的默认位置
     *
     * @param x 小于0则不设定x出现位置
     * @param y 小于0则不设定y出现位置
     */
    public void setDefaultLocation(int x, int y)
    {
        mDefaultX = x;
        mDefaultY = y;
    }

    /**
     * Already added: the view is made visible and the method returns before the polls, so repeated
     * calls queue no extra poll messages. New: the permission check either adds the view or calls
     * onNeedPermission, and both branches then start the polls. Any exception calls
     * onAddWindowFailed.
     */
    public synchronized int show()
    {
        try
        {
            if (mContentView == null)
            {
                com.tencent.tlog.b.d(TAG, "contentView is null");
                onAddWindowFailed();
                return SHOW_OVERLAY_FAILED;
            }
            // 如果已经打开过，直接显示
            if (mViewHasSet)
            {
                if (mContentView.getVisibility() != View.VISIBLE)
                {
                    onShow();
                    mContentView.setVisibility(View.VISIBLE);
                }
                return SHOW_OVERLAY_FAILED;
            }
            if (OverlayPermissionUtil.checkPermission(mAppContext))
            {
                com.tencent.tlog.b.j(TAG, "checkPermission passed, start init");
                // 未初始化过，则进行初始化
                initLayoutParams();

                // The axes are applied independently: a default of (100, -1) sets x to 100 and
                // leaves y at the 0 of the fresh LayoutParams.
                if (mDefaultX >= 0)
                {
                    mLayoutParams.x = mDefaultX;
                }

                if (mDefaultY >= 0)
                {
                    mLayoutParams.y = mDefaultY;
                }

                if (mDefaultX < 0 && mDefaultY < 0)
                {
                    initDefaultLocation();
                }
                // Overwrites the sizes from initLayoutParams, except full-screen ones, so
                // setContentViewSize must come before show().
                if (!isFullScreen())
                {
                    mLayoutParams.width = mViewDefaultWidth;
                    mLayoutParams.height = mViewDefaultHeight;
                }
                // If addView throws, the counter, mViewHasSet and the polls are left unchanged and
                // the catch reports the failure.
                mWindowManager.addView(mContentView, mLayoutParams);
                // 管理器中增加悬浮窗数量
                OverlayWindowManager.getInstance().incrementCount();
                mViewHasSet = true;
                mHasPermission = true;
                onShow();
            }
            else
            {
                //没有系统权限
                com.tencent.tlog.b.d(TAG, "checkPermission failed, show onNeedPermission");
                mHasPermission = false;
                onNeedPermission();
            }
            com.tencent.tlog.b.j(TAG, "show finish, sendMessage");
            // 开始定时检查前后台状态和屏幕方向
            mHandler.sendEmptyMessageDelayed(MSG_CHECK_PERMISSION, 1000);
            // The orientation poll starts one second after the permission poll.
            mHandler.sendEmptyMessageDelayed(MSG_CHECK_SCREEN_ORIENTATION, 2000);
            return SHOW_OVERLAY_SUCCESS;
        }
        catch (Exception e)
        {
            onAddWindowFailed();
            return SHOW_OVERLAY_FAILED;
        }
    }
}
