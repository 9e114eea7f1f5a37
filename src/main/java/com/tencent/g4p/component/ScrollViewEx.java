/*
 * Extends ScrollView to pass each scroll position change to one optional listener, after the base
 * class has handled it. Setting a listener replaces the previous one, and null stops the
 * callbacks.
 */
package com.tencent.g4p.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollViewEx extends ScrollView {
    /**
     * Single listener slot shared by both setters; null means no callback is made.
     */
    private OnScrollListener listener;

    public ScrollViewEx(Context context) {
        super(context);
    }

    public ScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (this.listener != null) {
            // Values pass through unchanged: the new horizontal and vertical scroll offsets, then
            // the old ones.
            this.listener.onScroll(l, t, oldl, oldt);
        }
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.listener = onScrollListener;
    }

    public interface OnScrollListener {
        /**
         * Parameters in order are new x, new y, old x and old y scroll offsets.
         */
        void onScroll(int i, int i2, int i3, int i4);
    }

    /**
     * The same callback under the name most callers use.
     */
    public interface OnScrollChangedListener extends OnScrollListener {
    }

    /**
     * Delegates to setOnScrollListener, so a call here replaces any listener set through it.
     */
    public void setOnScrollChanged(OnScrollListener onScrollListener) {
        setOnScrollListener(onScrollListener);
    }
}
