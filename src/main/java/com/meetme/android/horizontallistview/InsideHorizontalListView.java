/*
 * A horizontal list meant to sit inside ParentViewPager parents. During a drag it stops the pagers
 * from intercepting touches and scrolling. The exception is a mostly horizontal drag past the
 * list's left or right end, which is left to the pagers. Drag direction is measured from the down
 * position recorded in onInterceptTouchEvent, and dispatchTouchEvent compares each move against
 * it. Down, up and cancel set the pagers back to intercepting.
 */
package com.meetme.android.horizontallistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.MotionEventCompat;

import com.tencent.gamehelper.view.ParentViewPager;

import java.util.ArrayList;
import java.util.List;

public class InsideHorizontalListView extends HorizontalListView {

    /**
     * The list is replaced by reference in setParentViewPager, and null entries are skipped.
     */
    List<ParentViewPager> mPagerList = new ArrayList<>();
    private float mInitialMotionX;
    private float mInitialMotionY;

    public InsideHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = MotionEventCompat.getActionMasked(ev);
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                int first = getFirstVisiblePosition();
                int last = getLastVisiblePosition();
                // lastChild is null when no children are laid out, and then the right-end branch
                // cannot fire. An adapter must be set before any move reaches the next line.
                View lastChild = getChildAt(getChildCount() - 1);
                int count = getAdapter().getCount();
                float dX = ev.getX() - mInitialMotionX;
                float dY = ev.getY() - mInitialMotionY;
                // 已到达左边界
                if (first == 0 && dX > 0 && Math.abs(dX) > Math.abs(dY) && getCurrentX() == 0) {
                    allowIntercept();
                }
                // 已到达右边界
                else if (last == count - 1 && dX < 0 && Math.abs(dX) > Math.abs(dY) && (lastChild != null && lastChild.getRight() <= getRight() - getPaddingRight())) {
                    allowIntercept();
                }
                // 其余情况禁止截断点击事件都自己处理
                else {
                    disallowIntercept();
                }
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting here means every new gesture starts with the pagers free to intercept.
                allowIntercept();
                break;
        }
        // Events always reach super, so the list keeps scrolling itself whatever the pagers were
        // told.
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = MotionEventCompat.getActionMasked(ev);
        float x = ev.getX();
        float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Only down records the start point, and every later move of the gesture is
                // measured from it.
                mInitialMotionX = x;
                mInitialMotionY = y;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void allowIntercept(){
        for (ParentViewPager iterator : mPagerList) {
            if (iterator == null) {
                continue;
            }
            iterator.requestDisallowInterceptTouchEvent(false);
            iterator.enableScroll(true);
        }
    }
    private void disallowIntercept(){
        for (ParentViewPager iterator : mPagerList) {
            if (iterator == null) {
                continue;
            }
            iterator.requestDisallowInterceptTouchEvent(true);
            iterator.enableScroll(false);
        }
    }

    public void setParentViewPager(List<ParentViewPager> pagerList) {
        this.mPagerList = pagerList;
    }
}
