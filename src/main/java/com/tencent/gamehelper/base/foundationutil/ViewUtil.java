/*
 * Static helpers that keep no state between calls. One enlarges a child view's touch area through
 * its parent's TouchDelegate. The other two report whether an Activity is gone and whether a View
 * is actually on screen.
 */
package com.tencent.gamehelper.base.foundationutil;

import android.app.Activity;
import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

public class ViewUtil {

    /**
     * @param view       view whose touch area is expanded
     * @param expendSize pixels added on each side of the touch area
     */
    public static void expendTouchArea(final View view, final int expendSize) {
        if (view == null) {
            return;
        }
        // The parent is cast to View, so the view must be attached. Posting defers the work until
        // the parent's queue runs, after layout has set the hit rect. Example: a 40×40 hit rect
        // with expendSize 10 becomes 60×60. The new delegate replaces any earlier one on the
        // parent, so only the most recently expanded child of a parent stays enlarged.
        final View parentView = (View) view.getParent();
        parentView.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                view.getHitRect(rect);
                rect.left -= expendSize;
                rect.top -= expendSize;
                rect.right += expendSize;
                rect.bottom += expendSize;
                parentView.setTouchDelegate(new TouchDelegate(rect, view));
            }
        });
    }

    /**
     * Null or finishing activities count as destroyed. If isDestroyed throws, the catch leads to
     * false.
     */
    public static boolean isDestroy(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return true;
        }

        try {
            return activity.isDestroyed();
        } catch (Throwable e) {
        }

        return false;
    }

    /**
     * Every check must pass: the view itself is VISIBLE, all ancestors are shown, it is attached
     * to a window, and getGlobalVisibleRect reports some part of it on screen.
     */
    public static boolean isViewRealVisible(View v) {
        if (null == v) {
            return false;
        }
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (!v.isShown()) {
            return false;
        }
        if (null == v.getWindowToken()) {
            return false;
        }
        if (!v.getGlobalVisibleRect(new Rect(0, 0, 0, 0))) {
            return false;
        }
        return true;
    }
}
