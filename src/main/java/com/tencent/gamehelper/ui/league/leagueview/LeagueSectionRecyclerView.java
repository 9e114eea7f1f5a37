/*
 * A RecyclerView that, once a drag is clearly horizontal, stops both an outer and an inner
 * ViewPager from intercepting the rest of that gesture. onInterceptTouchEvent records where each
 * gesture starts, which happens during the down event's dispatch before any move arrives.
 * dispatchTouchEvent then compares each move with that point. The pagers come from
 * setParentViewPager, and until both are set, events pass straight through.
 */
package com.tencent.gamehelper.ui.league.leagueview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

/**
 * 修改父ViewPager 和 子viewpager 滑动冲突，条件：横向距离大并且距离超过　TouchSlop 父viewpager才可以滑动。
 */
public class LeagueSectionRecyclerView extends RecyclerView {
    private ViewPager mParentViewPager;
    private ViewPager mSubViewPager;
    private float mInitialMotionX;
    private float mInitialMotionY;
    /**
     * The system touch slop in pixels for this context; a horizontal drag shorter than this does
     * not block the pagers.
     */
    private int mTouchSlop;

    public LeagueSectionRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (mParentViewPager != null && mSubViewPager != null) {
            int action =  MotionEventCompat.getActionMasked(e);

            if (action == MotionEvent.ACTION_MOVE) {
                float x = e.getX();
                float y = e.getY();
                float x_diff = Math.abs(x - mInitialMotionX);
                float y_diff = Math.abs(y - mInitialMotionY);
                // Example: with a touch slop of 24, a down at (100, 200) and a move to (130, 210)
                // give x_diff 30, which beats both 24 and y_diff 10, so both pagers are blocked. A
                // move to (120, 250) is too short and too vertical, so nothing changes.
                boolean horScroll = x_diff > y_diff ? true : false;
                //判断是否横向滑动
                if (x_diff > mTouchSlop && horScroll) {
                    mParentViewPager.requestDisallowInterceptTouchEvent(true);
                    mSubViewPager.requestDisallowInterceptTouchEvent(true);
                }
            } else if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_CANCEL) {
                // Clearing on down, up and cancel means the block lasts for one gesture only.
                mParentViewPager.requestDisallowInterceptTouchEvent(false);
                mSubViewPager.requestDisallowInterceptTouchEvent(false);
            }
        }

        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        final int action = MotionEventCompat.getActionMasked(e);

        float x = e.getX();
        float y = e.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Record the starting position.
                mInitialMotionX = x;
                mInitialMotionY = y;
                break;
        }

        return super.onInterceptTouchEvent(e);
    }

    public void setParentViewPager(ViewPager parentViewPager,ViewPager subViewPager)
    {
        mParentViewPager = parentViewPager;
        mSubViewPager = subViewPager;
    }
}
