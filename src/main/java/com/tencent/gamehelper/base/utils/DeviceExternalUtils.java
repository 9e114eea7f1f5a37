/*
 * Screen geometry helpers built on DeviceUtils: a cached visible window height, the status bar
 * height read from the window's visible frame, and a view's offset from the decor view found by
 * adding left or top positions up the parent chain. getActivityWholeHeight and
 * getBottomSmartBarHeight read a static that only updateActivityHeight writes, so they see 0 until
 * it has run for an activity whose decor view has a child.
 */
package com.tencent.gamehelper.base.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ScrollView;

import com.tencent.gamehelper.base.foundationutil.DeviceUtils;

public class DeviceExternalUtils extends DeviceUtils {
    /**
     * Activity最外层装饰view的可见高度，由updateActivityHeight更新
     */
    private static int DECORVIEW_HEIGHT = 0;

    /**
     * 获得应用窗口的高度
     *
     * @return
     */
    public static int getActivityWholeHeight() {
        return DECORVIEW_HEIGHT;
    }

    /**
     * 获取底部智能bar的高度
     *
     * @return
     */
    public static int getBottomSmartBarHeight(Context activity) {
        // Height left after the window and status bar: with a screen of 2340, a window of 2160 and
        // a bar of 80 the result is 100; while the cache is still 0 it becomes the screen height
        // minus the bar.
        return getScreenHeight(activity) - getActivityWholeHeight() - (int) getSystemBarHeight(activity);
    }

    /**
     * 获得屏幕的密度 1.0--160 1.5--240 2.0--320 1.325--212 1.326--211 3.47--555
     *
     * @return
     */
    public static float getScreenDensity(Context ctx) {
        DisplayMetrics scrMetric = ctx.getResources().getDisplayMetrics();
        return scrMetric.density;
    }

    /**
     * 获得系统状态栏高
     *
     * @return
     */
    public static float getSystemBarHeight(Context context) {
        // Returns 0 for null and for a non-Activity context, since only an activity gives access
        // to a window here.
        if(context == null) {
            return 0;
        }

        if (!(context instanceof Activity)) {
            return 0;
        }

        Rect rect = new Rect();
        Activity act = (Activity) context;
        act.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The top of the visible display frame is the space above the window content, taken as the
        // status bar height.
        return rect.top;
    }

    /**
     * Recurses toward the root, adding each ViewGroup ancestor's left, and stops at the first
     * parent that is not a ViewGroup.
     */
    private static float getViewParentX(ViewParent parent) {
        float x = 0f;

        if (parent != null && parent instanceof ViewGroup) {
            x += ((ViewGroup) parent).getLeft();
            x += getViewParentX(parent.getParent());
        }
        return x;
    }

    private static float getViewParentY(ViewParent parent) {
        float y = 0f;

        if (parent != null && parent instanceof ViewGroup) {
            // A ScrollView's scroll offset is subtracted: a child at top 500 inside a ScrollView
            // scrolled by 200 ends 300 below the scroll view's own top.
            if (parent instanceof ScrollView) {
                ScrollView sv = (ScrollView) parent;
                y += ((ViewGroup) parent).getTop();
                y += getViewParentY(parent.getParent());
                y -= sv.getScrollY();
            } else {
                y += ((ViewGroup) parent).getTop();
                y += getViewParentY(parent.getParent());
            }
        }
        return y;
    }

    /**
     * Horizontal scrolling in ancestors is not subtracted, unlike the vertical case.
     */
    public static float getViewToDecorX(View view) {
        float x = 0f;

        if (view != null) {
            x += view.getLeft();
            x += getViewParentX(view.getParent());
        }

        return x;
    }

    public static float getViewToDecorY(View view) {
        float y = 0f;

        if (view != null) {
            Context context = view.getContext();
            Activity act = null;

            if (context instanceof Activity) {
                act = (Activity) view.getContext();
            }

            getSystemBarHeight(act);
            y += view.getTop();
            y += getViewParentY(view.getParent());
        }

        return y;
    }

    /**
     * Caches the visible frame height of the decor view's first child; a null activity, a missing
     * decor or a decor without children resets it to 0.
     */
    public static void updateActivityHeight(Activity activity) {
        if (null == activity) {
            DECORVIEW_HEIGHT = 0;
            return;
        }

        Rect r = new Rect(0, 0, 0, 0);
        View decorView = null;
        // peekDecorView does not create the decor, so calling this before the window has a decor
        // leaves the cache at 0.
        decorView = activity.getWindow().peekDecorView();
        View view = null;
        if (decorView != null && decorView instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) decorView;
            if (vg.getChildCount() > 0) {
                view = vg.getChildAt(0);
            }
        }

        if (view != null) {
            view.getWindowVisibleDisplayFrame(r);

            // 高度变化超过原值的1/5时保留原值
            if (Math.abs(DECORVIEW_HEIGHT - r.height()) > DECORVIEW_HEIGHT / 5 && 0 != DECORVIEW_HEIGHT) {

            } else {
                // A new value replaces the cached one only when nothing is cached or the change is
                // at most a fifth of it: from 2000, 1700 is taken (difference 300, limit 400) but
                // 1200 is refused (difference 800).
                DECORVIEW_HEIGHT = r.height();
            }
        } else {
            DECORVIEW_HEIGHT = 0;
        }
    }
}
