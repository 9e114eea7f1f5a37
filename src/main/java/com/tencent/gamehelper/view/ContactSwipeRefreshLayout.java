/*
 * Decides on each touch whether pull-to-refresh may start over a screen split into two
 * side-by-side lists. Search mode, or lists not yet passed to setList, keep refresh off. Otherwise
 * the choice is made on ACTION_DOWN from the list under the finger and holds for the rest of that
 * gesture.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.tencent.gamehelper.skin.widgets.GHSkinSwipeRefreshLayout;

public class ContactSwipeRefreshLayout extends GHSkinSwipeRefreshLayout {
    private boolean isSearch;
    private ListView mLeftView;
    private ListView mRightView;

    public ContactSwipeRefreshLayout(Context context) {
        super(context);
    }

    public ContactSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // These checks run for every event, so entering search disables refresh even in the middle
        // of a gesture.
        if(isSearch) {
            this.setEnabled(false);
        } else if (mLeftView == null || mRightView == null) {
            this.setEnabled(false);
        } else {
            if(ev.getAction() == MotionEvent.ACTION_DOWN) {
                // A touch at x up to the left list's width goes to the left list, e.g. x=200 with
                // a 300px-wide left list; anything further right checks the right list.
                if(ev.getX() <= mLeftView.getWidth()) {
                    // Refresh is allowed when the list shows no children, or when it is scrolled
                    // fully to the top: first visible position 0 and a first child whose top is
                    // not above the list's top edge.
                    this.setEnabled(mLeftView.getChildCount() > 0 ? (mLeftView.getFirstVisiblePosition() == 0 && mLeftView
                            .getChildAt(0).getTop() >= 0 ? true : false) : true);
                } else {
                    this.setEnabled(mRightView.getChildCount() > 0 ? (mRightView.getFirstVisiblePosition() == 0 && mRightView
                            .getChildAt(0).getTop() >= 0 ? true : false) : true);
                }
            }
        }
        // The event is always passed on, so this only changes whether the refresh gesture can
        // begin.
        return super.dispatchTouchEvent(ev);
    }

    public boolean isSearch() {
        return isSearch;
    }

    public void setSearch(boolean isSearch) {
        this.isSearch = isSearch;
    }

    public void setList(ListView leftview, ListView rightview) {
        this.mLeftView = leftview;
        this.mRightView = rightview;
    }
}
