/*
 * Wraps WindowManager to put one view on screen as an overlay window above other apps. A caller
 * sets the view (a plain View, or a FloatView that also gets a back-reference to this window),
 * optionally sets flags and turns on home-key listening, then show adds the view at a given size
 * and position. update moves or resizes the view while it is shown, and close removes it and
 * notifies the WindowCloseListener. hasAddView guards against adding or removing twice, while
 * mShowing records whether addView actually succeeded.
 */
package com.tencent.gamehelper.ui.window;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.tencent.common.log.TLog;
import com.tencent.common.util.Logger;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.utils.NetworkUtil;
import com.tencent.gamehelper.view.TGTToast;

/**
 * 浮动窗口封装
 */
public class FloatWindow {

    private static final String TAG = "FloatWindow";

    /**
     * 是否正在显示
     */
    private boolean mShowing;

    /**
     * isCloseBtn is true when a FloatView closes on the back key and false when the home-key
     * receiver closes the window.
     */
    public interface WindowCloseListener {
        void onWindowClose(FloatView view, boolean isCloseBtn);
    }

    private Context mContext = null;
    private FloatView floatWindowView = null;
    private View mView = null;
    private WindowManager window = null;
    private WindowManager.LayoutParams windowParams = null;
    /**
     * Set before addView is attempted, so it can be true while mShowing is false after a failed
     * add.
     */
    public boolean hasAddView = false;

    private boolean listenHomeKey = false;

    private WindowCloseListener listener = null;

    public FloatWindow(Context context) {
        mContext = context;

        // Uses the application context's WindowManager so the overlay is not tied to an activity's
        // window.
        window = (WindowManager) mContext.getApplicationContext().getSystemService(
            Context.WINDOW_SERVICE);

        windowParams = new WindowManager.LayoutParams();
        // The overlay window type depends on API level; from API 26 on, TYPE_APPLICATION_OVERLAY
        // is the type allowed for apps' overlays.
        if (Build.VERSION.SDK_INT >= 26) {//Android 8.0以上使用TYPE_APPLICATION_OVERLAY
            windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if(Build.VERSION.SDK_INT >= 24){
            windowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        } else if (android.os.Build.VERSION.SDK_INT > 18) {
            windowParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            windowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        windowParams.format = PixelFormat.RGBA_8888;
        // LEFT|TOP gravity makes params.x and params.y offsets from the screen's top-left corner.
        windowParams.gravity = Gravity.LEFT | Gravity.TOP;
        hasAddView = false;
    }

    /**
     * 设置浮动窗口显示参数
     */
    public void setWindowFlags(int flags) {
        // Replaces every flag at once rather than adding to the existing ones.
        windowParams.flags = flags;
    }

    /**
     * 设置浮动窗口显示视图
     */
    public void setView(View view) {
        mView = view;
    }

    /**
     * The view must not be null; it also gets a back-reference so that its back key can close this
     * window.
     */
    public void setView(FloatView view) {
        floatWindowView = view;
        mView = view.getView();
        view.setAttachedWindow(this);
    }

    public void openHomeKeyListener(boolean on) {
        listenHomeKey = on;
    }

    /**
     * 设置系统UI是否可见
     */
    public void setSystemUiVisibility(int flag) {
        windowParams.systemUiVisibility = flag;
    }

    /**
     * 获取浮动窗口显示参数
     */
    public WindowManager.LayoutParams getLayoutParam() {
        return windowParams;
    }

    /**
     * 显示浮动窗口
     * 
     * @param width 浮动窗口显示大小
     */
    public void show(int width, int height, int x, int y) {
        // Returns silently when no view has been set or the view is already added.
        if (null == mView || hasAddView) {
            return;
        }
        // Marked before the attempt, so after a failed addView any further show or reShow call
        // returns early until close clears the flag.
        hasAddView = true;
        windowParams.width = width;
        windowParams.height = height;
        windowParams.x = x;
        windowParams.y = y;
        // Permission is read before adding so that the failure toast appears only when overlay
        // permission is missing.
        boolean hasPermission = NetworkUtil.canDrawOverlays(mContext);
        try {
            window.addView(mView, windowParams);
            mShowing = true;
        } catch (Throwable tr){
            TLog.e(TAG, "", tr);
            if (!hasPermission) {
                TGTToast.showToast(mContext.getString(AppResources.StringResources.permission_floatingwindow_drawoverlay));
            }
        }
        TLog.i(TAG, "Window(" + window.toString() + ") add view(" + mView.toString() + ")");

        // The receiver is registered even if addView failed; close unregisters it.
        if (listenHomeKey) {
            mContext.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }

    public boolean isShowing() {
        return mShowing;
    }

    /**
     * Like show, but re-adds the view with the size and position already stored in windowParams.
     */
    public void reShow() {
        if (null == mView || hasAddView) {
            return;
        }
        hasAddView = true;
        boolean hasPermission = NetworkUtil.canDrawOverlays(mContext);
        try {
            window.addView(mView, windowParams);
            mShowing = true;
        } catch (Throwable tr){
            TLog.e(TAG, "", tr);
            if (!hasPermission) {
                TGTToast.showToast(mContext.getString(AppResources.StringResources.permission_floatingwindow_drawoverlay));
            }
        }
        Logger.debug(TAG, "Window(" + window.toString() + ") re add view(" + mView.toString() + ")");

        if (listenHomeKey) {
            mContext.registerReceiver(receiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        }
    }

    public void update(int width, int height, int x, int y) {
        // Acts only when the view was both requested and actually added; otherwise
        // updateViewLayout would have no attached view.
        if (hasAddView && mShowing) {
            windowParams.width = width;
            windowParams.height = height;
            windowParams.x = x;
            windowParams.y = y;
            window.updateViewLayout(mView, windowParams);
        }
    }

    /**
     * Does nothing unless hasAddView is set; isClose is passed straight through to the listener.
     */
    public void close(boolean isClose) {
        try {
            if (hasAddView) {
                hasAddView = false;
                mShowing = false;
                if (listenHomeKey) {
                    // unregisterReceiver throws when the receiver is not registered, for example
                    // if openHomeKeyListener was switched on after show.
                    try {
                        mContext.unregisterReceiver(receiver);
                    } catch (Exception e) {
                        TLog.e(TAG, "", e);
                    }
                }

                window.removeView(mView);
                Logger.debug(TAG, "Window(" + window.toString() + ") remove view(" + mView.toString() + ")");

                if (listener != null) {
                    // floatWindowView stays null when the window was given a plain View, so the
                    // listener then receives null.
                    listener.onWindowClose(floatWindowView, isClose);
                }
            }
        } catch (Throwable tr) {
            TLog.e(TAG, "", tr);
        }
    }

    public void setWindowCloseListener(WindowCloseListener l) {
        listener = l;
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                if (intent.getAction().equals("android.intent.action.CLOSE_SYSTEM_DIALOGS")) {
                    String reason = intent.getStringExtra("reason");
                    // Only the "homekey" reason closes the window; other system-dialog closes are
                    // ignored.
                    if (reason != null && reason.equals("homekey")) {
                        Log.i(TAG, "Press Home SearchKey, hide float window.");
                        close(false);
                    }
                }
            }
        }
    };
}
