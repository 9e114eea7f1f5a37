/*
 * Keeps the window's visible height in a static cache and derives screen geometry from it.
 * updateVisibleHeight samples the visible display frame and stores its height. getBottomBarHeight
 * subtracts that cached value and the status bar height from the screen height, so it is only
 * current after an update. The absolute-position helpers add a view's offset to those of each
 * ViewGroup ancestor.
 */
package com.tencent.gamehelper.base.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.tencent.common.util.DisplayUtil2;

public class WindowUtils extends DisplayUtil2 {

    /** 屏幕实时可视高度 依赖updateVisibleHeight来保持更新 */
    private static int visibleHeight = 0;

    /**
     * A null activity resets the cache to 0. Otherwise the height is read from the decor view's
     * first child, and a missing decor view or child also resets it to 0.
     */
    public static void updateVisibleHeight(Activity activity) {
        if (null == activity) {
            visibleHeight = 0;
            return;
        }
        Rect rect = new Rect(0, 0, 0, 0);
        View decorView = activity.getWindow().peekDecorView();

        View target = null;
        // 取DecorView的第一个子View来计算可视区域
        if (decorView instanceof ViewGroup && ((ViewGroup) decorView).getChildCount() > 0) {
            target = ((ViewGroup) decorView).getChildAt(0);
        }
        if (null != target) {
            target.getWindowVisibleDisplayFrame(rect);
            int visibleHeightTmp = rect.height();
            // 与已记录高度相差超过五分之一时保留原值
            if ((Math.abs(visibleHeightTmp - visibleHeight) > (visibleHeight / 5))
                    && 0 != visibleHeight) {
                // Example: with 2000 cached the threshold is 400, so a reading of 1500 returns
                // here and keeps 2000, while 1800 is stored. With 0 cached the check is skipped
                // and the reading is always taken.
                return;
            }
            visibleHeight = visibleHeightTmp;
        } else {
            visibleHeight = 0;
        }
    }

    public static int getVisibleHeight() {
        return visibleHeight;
    }

    /**
     * 获取虚拟底栏的高度
     */
    public static int getBottomBarHeight(Context context) {
        // While the cache is 0 this gives the screen height minus the status bar. Example: screen
        // 2400, visible 2200 and status bar 80 give 120.
        return getScreenHeight(context) - getVisibleHeight() - (int) getStatusBarHeight(context);
    }

    /** 累加各级父容器得到的left值 */
    public static float getAbsoluteLeft(View myView) {
        if (myView != null) {
            float absoluteLeft = myView.getLeft() + sumParentLeft(myView.getParent());
            return absoluteLeft;
        } else {
            return 0;
        }
    }

    private static float sumParentLeft(ViewParent viewParent) {
        // Recursion stops at the first parent that is not a ViewGroup, so the sum is the offset
        // inside the window's view hierarchy; scroll offsets and translations are not counted.
        if (viewParent == null || !(viewParent instanceof ViewGroup)) {
            return 0;
        } else {
            return ((ViewGroup) viewParent).getLeft()
                    + sumParentLeft(viewParent.getParent());
        }
    }

    public static float getAbsoluteTop(View myView) {
        if (myView != null) {
            Context context = myView.getContext();
            getStatusBarHeight(context instanceof Activity ? (Activity) context : null);
            float absoluteTop =
                    myView.getTop() + sumParentTop(myView.getParent());
            return absoluteTop;
        } else {
            return 0;
        }
    }

    private static float sumParentTop(ViewParent viewParent) {
        if (viewParent == null || !(viewParent instanceof ViewGroup)) {
            return 0;
        } else {
            return ((ViewGroup) viewParent).getTop() + sumParentTop(viewParent.getParent());
        }
    }

    /**
     * 返回状态栏高度
     */
    public static float getStatusBarHeight(Context context) {

        int result = 0;
        if (context != null && context instanceof Activity) {

            Rect frame = new Rect();
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
            // The visible frame's top edge is taken as the status bar height; a null or
            // non-Activity context yields 0.
            int statusBarHeight = frame.top;
            result = statusBarHeight;
        }
        return result;
    }
}
