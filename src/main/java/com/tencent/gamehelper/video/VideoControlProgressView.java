/*
 * An icon-and-progress indicator: onFinishInflate binds the icon and bar children, setProgress
 * clamps its input to 0..255, and show and hideLater switch visibility through a delayed task on
 * MainLooper. hideLater schedules the hide one second ahead and show removes any pending hide, so
 * calling show within that second keeps the view up.
 */
package com.tencent.gamehelper.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;

public class VideoControlProgressView extends LinearLayout {
    private ProgressBar mProgressBar;
    private ImageView mIcon;

    public VideoControlProgressView(Context context) {
        super(context);
    }

    public VideoControlProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoControlProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children are looked up only here, so setIcon and setProgress work only after
        // inflation from a layout that has these ids.
        mIcon = findViewById(R.id.icon);
        mProgressBar = findViewById(R.id.progress_bar_h);
    }

    public void setIcon(@DrawableRes int resId) {
        mIcon.setImageResource(resId);
    }

    /**
     * Example: -5 sets 0, 300 sets 255 and 128 is kept as 128.
     */
    public void setProgress(int progress) {
        if (progress < 0) {
            mProgressBar.setProgress(0);
        } else if (progress > 255) {
            mProgressBar.setProgress(255);
        } else {
            mProgressBar.setProgress(progress);
        }
    }

    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
            //这里特殊处理，进度条视图隐藏，父视图也隐藏
            View parent = (View) getParent();
            // The parent is hidden as well only when its tag is the Boolean true; with no tag, or
            // false, the parent stays visible. A tag that is set must be a Boolean for the cast.
            if (parent != null && parent.getTag() != null && ((Boolean) parent.getTag()).booleanValue()) {
                parent.setVisibility(GONE);
            }
        }
    };

    private boolean showing = false;
    public void hideLater() {
        // showing becomes false at once, but the view stays visible for up to 1000 ms until the
        // task runs.
        MainLooper.getInstance().postDelayed(mHideRunnable, 1000);
        showing = false;
    }

    public void show() {
        // Cancelling first stops an earlier hideLater from hiding the view right after it is
        // shown.
        MainLooper.getInstance().removeCallbacks(mHideRunnable);
        setVisibility(VISIBLE);
        showing = true;
    }
    public boolean isShowing(){
        return showing;
    }
}
