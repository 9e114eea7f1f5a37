/*
 * Horizontal list that claims move gestures from its parent and can optionally call the base
 * class's rebound after a fling or a finger lift. The rebound flag comes from the isRebound XML
 * attribute and defaults to off. The parent to block is supplied later through setViewParent, and
 * until then touch dispatch matches the base class.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.meetme.android.horizontallistview.HorizontalListView;
import com.tencent.gamehelper.R;

public class CustomHorizontalListView extends HorizontalListView {
    private boolean mCanRebound = false;
    private ViewParent mViewParent;

    public CustomHorizontalListView(Context context) {
        this(context, null);
    }

    public CustomHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Only attributes actually set in XML are visited through getIndexCount and getIndex, so
        // mCanRebound stays false unless isRebound is given.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomHorizontalListView, 0, 0);
        int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.CustomHorizontalListView_isRebound) {
                boolean canRebound = a.getBoolean(attr, false);
                mCanRebound = canRebound;
            }
        }

        // A TypedArray must be recycled once it has been read and must not be used afterwards.
        a.recycle();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // During a move the parent is told not to intercept, so an enclosing scroll container
        // cannot take over the drag; the block is lifted on up or cancel so the parent can handle
        // the next gesture.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (mViewParent != null) {
                mViewParent.requestDisallowInterceptTouchEvent(true);
            }
        }
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            if (mViewParent != null) {
                mViewParent.requestDisallowInterceptTouchEvent(false);
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
        // Without rebound, the base fling result is returned unchanged.
        if (!mCanRebound) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        // With rebound, the base fling runs first, then rebound() and a layout request, and the
        // fling is reported as handled whatever the base returned.
        super.onFling(e1, e2, velocityX, velocityY);
        rebound();
        requestLayout();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // rebound() runs before the base class handles the lift, and the event itself is still
        // passed to the base.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (mCanRebound) {
                rebound();
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Should be the ancestor that may intercept touches; passing null turns the intercept blocking
     * off.
     */
    public void setViewParent(ViewParent viewParent) {
        mViewParent = viewParent;
    }
}
