/*
 * Sizes custom top bars to sit under a transparent status bar, and switches the status bar's icon
 * appearance. transparencyBar lets the window draw behind the system bars. adjustTopBar and
 * getTopBarHeight add the status bar height, read from the platform's status_bar_height dimension,
 * to a 56dp bar.
 */
package com.tencent.gamehelper.ui.skin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.global.GameTools;

/**
 *  状态栏和顶部导航栏通用类
 */
public class StatusBarUtil {

    /**
     * Height becomes 56dp plus the status bar, and top padding equals the status bar. For example,
     * with dp2px giving 168 and a 72px bar, height is 240 and top padding 72. A view without
     * LayoutParams throws, and the exception is only printed.
     */
    public static <T extends ViewGroup.LayoutParams> void adjustTopBar(View topBar, Class<T> tClass) {
        if (topBar == null) {
            return;
        }
        try {
            int statusBarHeight = getStatusBarHeight();
            ViewGroup.LayoutParams layoutParams = topBar.getLayoutParams();
            int topBarHeight = DeviceUtils.dp2px(topBar.getContext(), 56);
            layoutParams.height = topBarHeight + statusBarHeight;
            topBar.setLayoutParams(layoutParams);
            topBar.setPadding(topBar.getPaddingLeft(), statusBarHeight, topBar.getPaddingRight(), topBar.getPaddingBottom());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 获取实际状态栏高度
    public static int getStatusBarHeight() {
        Context ctx = GameTools.getInstance().getContext();
        // Uses the app-wide context from GameTools, so no Activity is needed. It returns 0 when
        // the platform lacks the dimension, leaving callers with no status-bar allowance.
        int resId = ctx.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId != 0 ? ctx.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static int getTopBarHeight(Context ctx) {
        if (ctx == null) return 0;
        int topBarHeight = DeviceUtils.dp2px(ctx, 56);
        return topBarHeight + getStatusBarHeight();
    }

    /**
     * 适配亮色和暗色模式
     */
    public static void setStatusBarMode(Activity activity,boolean isLight) {
        if(activity == null) return;

        Window window = activity.getWindow();
        if (window != null) {
            WindowInsetsControllerCompat windowInsetsControllerCompat = WindowCompat.getInsetsController(window, window.getDecorView());
            if (windowInsetsControllerCompat != null) {
                // true asks for the light status bar look, which draws dark icons suited to light
                // backgrounds.
                windowInsetsControllerCompat.setAppearanceLightStatusBars(isLight);
            }
        }
    }

   /**
    * Skips activities that are finishing or destroyed. Afterwards content extends under the status
    * bar, so a top bar can use adjustTopBar to avoid overlapping it.
    */
   public static void transparencyBar(Activity c) {
        if (c == null || c.isDestroyed() || c.isFinishing()) return;
        Window w = c.getWindow();
        WindowCompat.setDecorFitsSystemWindows(w,false);
        w.setStatusBarColor(Color.TRANSPARENT);
    }

}
