/*
 * Floating player window of fixed size, built on OverlayPlayerView. setLiveUrl sizes the content
 * to 120 by 260 dp, hands the URL to the base player with 0 as the second argument, sizes it again
 * and shows only the close button. show refuses while isEnable is false; otherwise it syncs the
 * foreground state and then delegates. Most click callbacks only log, close removes the view, and
 * no activity name passes the whitelist check.
 */
package com.tencent.gamehelper.ui.widget;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.common.ui.overlaywindow.OverlayPlayerView;
import com.tencent.gamehelper.base.foundationutil.ActivityUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.mars.xlog.Log;

/**
 * WidgetOverlayView - 小窗播放器组件
 */
public class WidgetOverlayView extends OverlayPlayerView {
    private static final String TAG = "WidgetOverlayView";
    
    //小窗固定大小（dp）
    private static final int WIDGET_OVERLAY_WIDTH_DP = 120;
    /**
     * Both sizes are in dp and are turned into pixels for the current device by DeviceUtils.dp2px
     * inside setLiveUrl.
     */
    private static final int WIDGET_OVERLAY_HEIGHT_DP = 260;

    public WidgetOverlayView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected boolean showPlayerSettingNotice() {
        Log.i(TAG, "Widget overlay setting notice");
        return false;
    }

    @Override
    protected void onViewClick() {
        Log.i(TAG, "Widget overlay view clicked");
    }

    @Override
    protected void onCloseBtnClick() {
        Log.i(TAG, "Widget overlay close clicked");
        // Closing only removes this view; nothing else is released here.
        remove();
    }

    @Override
    protected void onAppStateChanged(boolean isForeground) {
        Log.i(TAG, "App state changed, isForeground: " + isForeground);
        // Logs, then keeps the base class behavior unchanged.
        super.onAppStateChanged(isForeground);
    }

    @Override
    protected void onFullScreenClick() {
        Log.i(TAG, "Widget overlay fullscreen clicked");
        //全屏显示回调
        if (ActivityUtil.gCurrentActivity != null) {
            String url = getLiveUrl();
            if (!TextUtils.isEmpty(url)) {
                Log.i(TAG, "Request fullscreen for: " + url);
            }
        }
    }

    @Override
    protected boolean checkResumeActivityWhiteList(String activityName) {
        // Both paths return false, so every activity name, empty or not, fails the whitelist.
        if (TextUtils.isEmpty(activityName)) return false;
        return false;
    }

    @Override
    public void setLiveUrl(String url) {
        Log.i(TAG, "[Widget PIP] setLiveUrl called, playUrl=" + url + ", isEnable=" + isEnable);
        
        // Both guards return before any sizing, so a disabled view or an empty URL leaves the
        // window untouched.
        if (!isEnable) {
            Log.e(TAG, "[Widget PIP] setLiveUrl aborted: isEnable=false");
            return;
        }
        
        if (TextUtils.isEmpty(url)) {
            Log.e(TAG, "[Widget PIP] setLiveUrl aborted: playUrl is empty");
            return;
        }
        
        //设置固定大小
        int width = DeviceUtils.dp2px(mAppContext, WIDGET_OVERLAY_WIDTH_DP);
        int height = DeviceUtils.dp2px(mAppContext, WIDGET_OVERLAY_HEIGHT_DP);
        Log.i(TAG, "[Widget PIP] Widget overlay size: " + WIDGET_OVERLAY_WIDTH_DP + "dp x " + WIDGET_OVERLAY_HEIGHT_DP + "dp (" + width + "px x " + height + "px)");
        // Size is applied before the base call and again after it, so the fixed size is the final
        // one whatever super.setLiveUrl sets.
        setContentViewSize(width, height);
        
        Log.i(TAG, "[Widget PIP] Calling super.setLiveUrl()");
        super.setLiveUrl(url, 0);
        Log.i(TAG, "[Widget PIP] super.setLiveUrl() completed");
        
        //再次设置固定大小
        setContentViewSize(width, height);
        // Runs after the URL is set and the size is fixed, leaving the close button as the only
        // control.
        onlyCloseBtn();
        Log.i(TAG, "[Widget PIP] Final size set to: " + width + "px x " + height + "px");
    }

    @Override
    public synchronized int show() {
        Log.i(TAG, "Widget overlay show requested");
        
        if (!isEnable) {
            Log.e(TAG, "Widget overlay is disabled");
            // A disabled view returns the code 1002 instead of reaching super.show().
            return 1002;
        }
        
        // Pushes the current ActivityUtil.isForeground value first, so the window starts in step
        // with the app's state before it is shown.
        onAppStateChanged(ActivityUtil.isForeground);
        return super.show();
    }
}
