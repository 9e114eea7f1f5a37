/*
 * A SmartRefreshLayout that decides at each touch-down whether pull-to-refresh is allowed,
 * depending on which of two side-by-side lists the finger lands on. Refresh is disabled in search
 * mode and until setList supplies both lists.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ContactRefreshLayout extends SmartRefreshLayout {
    private boolean isSearch;
    private ListView mLeftView;
    private ListView mRightView;

    public ContactRefreshLayout(Context context) {
        super(context);
    }

    public ContactRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (isSearch) {
            setEnabled(false);
            return super.dispatchTouchEvent(event);
        }
        if (mLeftView == null || mRightView == null) {
            setEnabled(false);
            return super.dispatchTouchEvent(event);
        }
        // Action 0 is ACTION_DOWN, so the decision holds for the rest of the gesture. A touch
        // right of the left list's width checks the right list. A list allows refresh when it is
        // empty or its first child is at the top; for example, first position 0 with a top of -5
        // disables it.
        if (event.getAction() == 0) {
            // Allow pull-to-refresh only when the list under the touch is scrolled to the top
            if (event.getX() > (float) mLeftView.getWidth()) {
                setEnabled(mRightView.getChildCount() <= 0
                        || mRightView.getFirstVisiblePosition() == 0 && mRightView.getChildAt(0).getTop() >= 0);
            } else {
                setEnabled(mLeftView.getChildCount() <= 0
                        || mLeftView.getFirstVisiblePosition() == 0 && mLeftView.getChildAt(0).getTop() >= 0);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    public boolean isSearch() {
        return isSearch;
    }

    public void setList(ListView leftView, ListView rightView) {
        mLeftView = leftView;
        mRightView = rightView;
    }

    public void setSearch(boolean search) {
        isSearch = search;
    }
}
