/*
 * Resizes the first child of an activity's content FrameLayout so its height follows the window's
 * visible display frame. The child shrinks when the soft keyboard covers more than a quarter of
 * the root view height, and goes back to full root height otherwise. assistActivity clears the
 * shared disable flag and builds an instance that registers a global layout listener.
 * unAssistActivity only sets the flag; the next layout pass then unregisters the listener and
 * restores the height recorded at construction. The child view and listener are static, so each
 * assistActivity call replaces the pair that removeLayoutListener acts on, and detaching that
 * child clears both.
 */
package com.tencent.gamehelper.video.uicontroller;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class AndroidBug5497Workaround {

    // To use this class, simply invoke assistActivity() on an Activity that already has its content view set.
    private static Boolean disableFixKeyborad = false;
    private static ViewTreeObserver.OnGlobalLayoutListener listener;

    /**
     * Precondition: the content view is already set, because the constructor takes the content
     * FrameLayout's first child and casts its layout params to FrameLayout.LayoutParams.
     */
    public static void assistActivity(Activity activity) {
        disableFixKeyborad = false;
        new AndroidBug5497Workaround(activity);
    }

    public static void unAssistActivity() {
        disableFixKeyborad = true;
    }

    private static View mChildOfContent;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;
    private int originHeight;

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);

        listener = new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        };
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(listener);
        // Only the current child clears the static state on detach, so a view detached after a
        // newer assistActivity call leaves the newer registration alone.
        mChildOfContent.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            public void onViewAttachedToWindow(View v) {
            }

            public void onViewDetachedFromWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                if (mChildOfContent == v) {
                    removeLayoutListener();
                    mChildOfContent = null;
                    listener = null;
                }
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
        // Reads 0 if the child has not been laid out yet; the disable branch then falls back to
        // the root view height.
        originHeight = mChildOfContent.getHeight();
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // Height of the visible frame, which shrinks by the keyboard's height while it is shown.
        return (r.bottom - r.top);
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // Nothing happens on passes where the usable height is unchanged, unless the fix has been
        // disabled.
        if (usableHeightNow != usableHeightPrevious && !disableFixKeyborad) {
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // Example: root 2000 and usable 1100 give a difference of 900, which is over 500, so
            // the height becomes 1100; usable 1900 gives 100, so the height goes back to 2000.
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                // keyboard probably just became visible
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = usableHeightSansKeyboard;
            }
            mChildOfContent.requestLayout();
            // Updated only after a resize, so later passes with the same visible height do
            // nothing.
            usableHeightPrevious = usableHeightNow;
        } else if (disableFixKeyborad) {
            // Unregistering first means this restore runs on a single pass rather than on every
            // later layout.
            removeLayoutListener();
            if (originHeight > 0) {
                frameLayoutParams.height = originHeight;
            } else {
                frameLayoutParams.height = mChildOfContent.getRootView().getHeight();
            }
            mChildOfContent.requestLayout();
        }
    }

    public static void removeLayoutListener() {
        // Does nothing once the child has detached, because detaching nulls both fields.
        if (mChildOfContent != null && listener != null) {
            // Below API 16 only the older removeGlobalOnLayoutListener name exists.
            if (Build.VERSION.SDK_INT < 16) {
                mChildOfContent.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
            } else {
                mChildOfContent.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
            }
        }
    }
}
