/*
 * Shows a full-screen translucent overlay window that holds the update prompt view and the
 * download progress view, attached to the current activity's window token. One shared instance
 * inflates a single root view when it is constructed. show() attaches that view at once if the
 * activity's decor view already has a token; otherwise it posts a GetTokenRunnable that retries on
 * the main looper every 300 ms until a token appears or the activity is finishing. hide() removes
 * the view and disarms any pending retry. The static viewShowed flag records whether the root view
 * is currently added.
 */
package com.tencent.gamehelper.update;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.utils.DarkModeUtils;

public class UpdateFloatingView {
    /**
     * Created lazily by getInstance; the constructor is public, so other instances can exist, but
     * only this one is shared.
     */
    private static UpdateFloatingView sInstance;
    /**
     * Static, so every instance shares it; it becomes true after addView returns and false only
     * after a removal succeeds.
     */
    protected static boolean viewShowed = false;
    protected Context mContext;
    protected View rootView;
    protected int mWidth;
    protected int mHeight;
    protected WindowManager mWindowManager;
    protected WindowManager.LayoutParams mLayoutParams;
    protected UpdateDialogView mUpdateDialogView;
    protected DownloadDialogView mDownloadDialogView;
    protected GetTokenRunnable mGetTokenRunnable;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized UpdateFloatingView getInstance() {
        if (sInstance == null) {
            sInstance = new UpdateFloatingView();
        }
        return sInstance;
    }

    public UpdateFloatingView() {
        // The window manager, layout params and view all read this context, so it must be set
        // before the three init calls.
        mContext = DarkModeUtils.getContext();

        initWindowManager();
        initLayoutParams();
        initView();
    }

    private void initView() {
        // Inflated with no parent, so the overlay's size comes from mLayoutParams rather than from
        // the root layout.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.floatingview_udpate, null);
        mUpdateDialogView = rootView.findViewById(R.id.layout_update);
        mDownloadDialogView = rootView.findViewById(R.id.layout_download);
        // A tap on the overlay that no child consumes is treated like a back press.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    public static boolean isShowing() {
        return viewShowed;
    }

    public DownloadDialogView getDownloadDialogView() {
        return mDownloadDialogView;
    }

    public UpdateDialogView getUpdateDialogView() {
        return mUpdateDialogView;
    }

    public void hide() {
        // The view is removed before the retry is disarmed; a runnable that is still posted then
        // returns early because its activity was cleared.
        removeViewImmediate();
        if (mGetTokenRunnable != null) {
            mGetTokenRunnable.destroy();
        }
    }

    protected void initLayoutParams() {
        // The size is read once at construction, e.g. a 1080x2340 display gives a 1080x2340 window
        // that later rotations do not update.
        mWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        mHeight = mContext.getResources().getDisplayMetrics().heightPixels;
        // An attached-dialog window needs its parent's token, which doShow sets; NOT_FOCUSABLE
        // keeps key events away from this window, so back handling reaches it only through
        // onBackPressed calls.
        mLayoutParams = new WindowManager.LayoutParams(mWidth, mHeight, WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        mLayoutParams.x = 0;
        mLayoutParams.y = 0;
    }

    protected void initWindowManager() {
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
    }

    public boolean onBackPressed() {
        boolean handled = false;
        // If both child views are visible, the update view handles the press; if neither is, the
        // result is false.
        if (mUpdateDialogView.getVisibility() == View.VISIBLE) {
            handled = mUpdateDialogView.onBackPressed();
        } else if (mDownloadDialogView.getVisibility() == View.VISIBLE){
            handled = mDownloadDialogView.onBackPressed();
        }
        return handled;
    }

    protected void removeViewImmediate() {
        try {
            // Throws when rootView is not attached, and the exception is swallowed, so hide() is
            // safe to call repeatedly and viewShowed then stays unchanged.
            mWindowManager.removeViewImmediate(rootView);
            viewShowed = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void show(Activity activity) {
        try {
            IBinder token;
            // The decor view has no token until the activity's window is attached.
            token = activity.getWindow().getDecorView().getWindowToken();
            if (token == null) {
                // 窗口尚未附加，稍后重试获取 token
                if (mGetTokenRunnable != null) {
                    mGetTokenRunnable.destroy();
                }
                // Destroying and unposting the previous runnable means only the newest retry can
                // attach the view.
                MainLooper.getInstance().removeCallbacks(mGetTokenRunnable);
                mGetTokenRunnable = new GetTokenRunnable(activity);
                MainLooper.getInstance().postDelayed(mGetTokenRunnable, 300);
            } else {
                doShow(token);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the parent token that this window type needs.
     */
    private void doShow(IBinder token) {
        mLayoutParams.token = token;
        // Removing first stops the same view from being added twice, which WindowManager rejects.
        removeViewImmediate();
        mWindowManager.addView(rootView, mLayoutParams);
        viewShowed = true;
    }

    class GetTokenRunnable implements Runnable {
        private Activity mActivity;

        public GetTokenRunnable(Activity activity) {
            mActivity = activity;
        }

        public void destroy() {
            mActivity = null;
        }

        @Override
        public void run() {
            // Both the field's runnable and this one are unposted, because show() may already have
            // replaced the field with a newer runnable.
            MainLooper.getInstance().removeCallbacks(mGetTokenRunnable);
            MainLooper.getInstance().removeCallbacks(this);
            if (mActivity == null) {
                return;
            }
            // Retrying stops for good once the activity is finishing or destroyed.
            if (mActivity.isFinishing() || mActivity.isDestroyed()) {
                destroy();
                return;
            }
            IBinder token = null;
            try {
                token = mActivity.getWindow().getDecorView().getWindowToken();
            } catch (Exception e) {
                token = null;
            }
            if (token == null) {
                // show() posts a fresh runnable, so retries continue every 300 ms for as long as
                // the activity lives and has no token.
                show(mActivity);
                return;
            }
            doShow(token);
            // The activity reference is dropped once the overlay is attached.
            destroy();
        }
    }
}
